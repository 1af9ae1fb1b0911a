/*
 * Saves and restores the fragment's recipe field through the state Bundle. The Helper prefixes
 * each key with the class-name string so the entry cannot collide with other classes' keys, and
 * each method chains to the parent class's injector.
 */
package de.seltato.kochbar.ui.fragment;

import android.os.Bundle;

import de.seltato.kochbar.model.Recipe;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class CommentsFragment$$Icepick<T extends CommentsFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("de.seltato.kochbar.ui.fragment.CommentsFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    // A null state returns early, so the current recipe stays as it is. Otherwise the field is set
    // before the parent class restores its own fields.
    target.recipe = H.getSerializable(state, "recipe");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    // The recipe is stored as a Serializable, so it is written in the parent's save order, after
    // the parent's entries.
    H.putSerializable(state, "recipe", target.recipe);
  }
}

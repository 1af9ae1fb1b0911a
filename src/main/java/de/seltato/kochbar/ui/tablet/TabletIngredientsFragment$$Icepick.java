/*
 * Stores the fragment's recipe in a Bundle as a Serializable under the key "recipe" and reads it
 * back on restore, returning early when no Bundle is given. Restore assigns the field before
 * running the parent injector; save runs the parent first.
 */
package de.seltato.kochbar.ui.tablet;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class TabletIngredientsFragment$$Icepick<T extends TabletIngredientsFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("de.seltato.kochbar.ui.tablet.TabletIngredientsFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.recipe = H.getSerializable(state, "recipe");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "recipe", target.recipe);
  }
}

/*
 * Writes the fragment's recipe into a state Bundle as a Serializable under the key "recipe" and
 * reads it back with a cast to Recipe. Both save and restore also hand the work to the parent
 * injector.
 */
package de.seltato.kochbar.ui.tablet;

import android.os.Bundle;

import de.seltato.kochbar.model.Recipe;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class TabletStepsFragment$$Icepick<T extends de.seltato.kochbar.ui.tablet.TabletStepsFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("de.seltato.kochbar.ui.tablet.TabletStepsFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is no saved state, so the recipe field keeps whatever setRecipe
    // gave it.
    if (state == null) {
      return;
    }
    target.recipe = (Recipe) H.getSerializable(state, "recipe");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "recipe", target.recipe);
  }
}

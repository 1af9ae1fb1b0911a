/*
 * Saves and restores RateRecipeDialogFragment's recipe field as a Serializable under the key
 * "recipe" in the instance-state Bundle, and both directions chain to the superclass injector.
 * Restoring from a null Bundle leaves the fragment unchanged.
 */
package de.seltato.kochbar.ui.fragment;

import android.os.Bundle;

import de.seltato.kochbar.model.Recipe;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class RateRecipeDialogFragment$$Icepick<T extends RateRecipeDialogFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("de.seltato.kochbar.ui.fragment.RateRecipeDialogFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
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

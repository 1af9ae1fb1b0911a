/*
 * Saves and restores the fragment's recipe field through a Bundle, chaining to the superclass
 * handling in both directions so inherited saved state is kept as well.
 */
package de.seltato.kochbar.ui.fragment;

import android.os.Bundle;

import de.seltato.kochbar.model.Recipe;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class StepsFragment$$Icepick<T extends StepsFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("de.seltato.kochbar.ui.fragment.StepsFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no saved state the recipe keeps whatever was set before, for example through setRecipe.
    if (state == null) return;
    target.recipe = (Recipe) H.getSerializable(state, "recipe");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "recipe", target.recipe);
  }
}

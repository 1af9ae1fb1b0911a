/*
 * Icepick state helper that saves and restores RecipeIngredientsFragment's recipe field through a
 * Bundle, as a serializable value under the key "recipe", chained with the superclass injector's
 * own save and restore.
 */
package de.seltato.kochbar.ui.fragment;

import android.os.Bundle;

import de.seltato.kochbar.model.Recipe;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class RecipeIngredientsFragment$$Icepick<T extends RecipeIngredientsFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("de.seltato.kochbar.ui.fragment.RecipeIngredientsFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no saved state, for example on first creation, the recipe set through newInstance is
    // left untouched.
    if (state == null) return;
    target.recipe = (Recipe) H.getSerializable(state, "recipe");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "recipe", target.recipe);
  }

}

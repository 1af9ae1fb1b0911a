/*
 * Writes a CookModeStepFragment's recipeStep into a Bundle as a Serializable and reads it back,
 * using a key qualified by the prefix passed to the helper.
 */
package de.seltato.kochbar.ui.fragment.cookMode;

import android.os.Bundle;

import de.seltato.kochbar.model.RecipeStep;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class CookModeStepFragment$$Icepick<T extends CookModeStepFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("de.seltato.kochbar.ui.fragment.cookMode.CookModeStepFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    // A key absent from the bundle yields null here, so the field ends up null rather than keeping
    // its old value.
    target.recipeStep = (RecipeStep) H.getSerializable(state, "recipeStep");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "recipeStep", target.recipeStep);
  }
}

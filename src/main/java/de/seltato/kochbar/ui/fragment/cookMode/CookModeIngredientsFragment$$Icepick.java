/*
 * Saves a CookModeIngredientsFragment's recipe into a Bundle as a Serializable and reads it back,
 * under a key qualified by the class-name prefix handed to the helper.
 */
package de.seltato.kochbar.ui.fragment.cookMode;

import android.os.Bundle;

import de.seltato.kochbar.model.Recipe;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class CookModeIngredientsFragment$$Icepick<T extends CookModeIngredientsFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("de.seltato.kochbar.ui.fragment.cookMode.CookModeIngredientsFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so the field keeps whatever setRecipe gave it.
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

/*
 * Saves and restores the activity's passedRecipe field in a Bundle as a Serializable under the key
 * "passedRecipe", through a helper built with this class's key prefix. restore returns at once on
 * a null Bundle, sets the field, then calls the parent; save calls the parent first, then writes
 * the field.
 */
package de.seltato.kochbar.ui.activity;

import android.os.Bundle;

import de.seltato.kochbar.model.Recipe;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class DetailRecipeActivity$$Icepick<T extends DetailRecipeActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("de.seltato.kochbar.ui.activity.DetailRecipeActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.passedRecipe = (Recipe) H.getSerializable(state, "passedRecipe");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "passedRecipe", target.passedRecipe);
  }
}

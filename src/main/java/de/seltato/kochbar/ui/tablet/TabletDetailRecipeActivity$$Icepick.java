/*
 * Copies the activity's passedRecipe field into a Bundle and back out as a Serializable, under the
 * key passedRecipe combined with the prefix given to the helper.
 */
package de.seltato.kochbar.ui.tablet;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class TabletDetailRecipeActivity$$Icepick<T extends TabletDetailRecipeActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("de.seltato.kochbar.ui.tablet.TabletDetailRecipeActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means a fresh start, so the field keeps whatever value it already has.
    if (state == null) return;
    target.passedRecipe = H.getSerializable(state, "passedRecipe");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "passedRecipe", target.passedRecipe);
  }
}

/*
 * Saves and restores the four @State fields of TopRecipeFragment (topRecipe, recipe, login,
 * position) to and from a Bundle. save calls the superclass first and then writes each field under
 * its own key. restore returns early on a null Bundle, reads the same keys back with casts, and
 * then delegates to the superclass. The key strings in save and restore must stay identical, or a
 * value is silently lost on restore.
 */
package de.seltato.kochbar.ui.fragment;

import android.os.Bundle;

import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.TopRecipe;
import de.seltato.kochbar.model.UserCookie.Login;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class TopRecipeFragment$$Icepick<T extends TopRecipeFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("de.seltato.kochbar.ui.fragment.TopRecipeFragment$$Icepick.", BUNDLERS);

  /**
   * A null Bundle means there is no saved state, so the fields keep whatever values the fragment
   * already has.
   */
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.topRecipe = (TopRecipe) H.getSerializable(state, "topRecipe");
    target.recipe = (Recipe) H.getSerializable(state, "recipe");
    target.login = (Login) H.getSerializable(state, "login");
    target.position = H.getInt(state, "position");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "topRecipe", target.topRecipe);
    H.putSerializable(state, "recipe", target.recipe);
    H.putSerializable(state, "login", target.login);
    H.putInt(state, "position", target.position);
  }
}

/*
 * Saves and restores VideoRecipeCardFragment's recipeVideo to and from a Bundle under the key
 * "recipeVideo". restore ignores a null Bundle and sets the field before delegating to the
 * superclass. save delegates first and then writes the field.
 */
package de.seltato.kochbar.ui.fragment;

import android.os.Bundle;

import de.seltato.kochbar.model.RecipeVideo;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class VideoRecipeCardFragment$$Icepick<T extends VideoRecipeCardFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("de.seltato.kochbar.ui.fragment.VideoRecipeCardFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.recipeVideo = (RecipeVideo) H.getSerializable(state, "recipeVideo");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "recipeVideo", target.recipeVideo);
  }
}

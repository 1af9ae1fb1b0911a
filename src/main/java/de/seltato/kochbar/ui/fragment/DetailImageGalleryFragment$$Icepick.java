/*
 * Saves and restores the gallery's current image index through the state Bundle, under a
 * class-prefixed key. Each method chains to the parent class's injector.
 */
package de.seltato.kochbar.ui.fragment;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class DetailImageGalleryFragment$$Icepick<T extends DetailImageGalleryFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("de.seltato.kochbar.ui.fragment.DetailImageGalleryFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    // A restored value replaces the sentinel minimum value, which stops onCreateView from
    // overwriting it with the argument index.
    target.imageIndex = H.getInt(state, "imageIndex");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "imageIndex", target.imageIndex);
  }
}

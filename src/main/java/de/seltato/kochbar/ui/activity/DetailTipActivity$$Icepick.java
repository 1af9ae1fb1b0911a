/*
 * Saves and restores DetailTipActivity's tip field in a Bundle as a Serializable under the key
 * "tip", which the helper prefixes with this class's name. save writes after the superclass
 * injector, and restore reads before it.
 */
package de.seltato.kochbar.ui.activity;

import android.os.Bundle;

import de.seltato.kochbar.model.Recipe;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class DetailTipActivity$$Icepick<T extends DetailTipActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper HELPER = new Injector.Helper("de.seltato.kochbar.ui.activity.DetailTipActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so the tip field and the superclass state are
    // left as they are.
    if (state == null) return;
    target.tip = HELPER.getSerializable(state, "tip");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    HELPER.putSerializable(state, "tip", target.tip);
  }
}

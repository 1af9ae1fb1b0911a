/*
 * Binds the activity's viewPager and toolbar fields to views looked up by id, either in the
 * window's decor view or in a given root. A required view that is missing or has the wrong type
 * makes the lookup fail, with the field description in the message.
 */
package de.seltato.kochbar.ui.tablet;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class TabletDetailRecipeActivity_ViewBinding implements Unbinder {
  private TabletDetailRecipeActivity target;

  @UiThread
  public TabletDetailRecipeActivity_ViewBinding(TabletDetailRecipeActivity target) {
    // Looks views up from the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TabletDetailRecipeActivity_ViewBinding(TabletDetailRecipeActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabletDetailRecipeActivity target = this.target;
    // unbind works only once: it clears the stored target first, so a second call throws instead
    // of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.toolbar = null;
  }
}

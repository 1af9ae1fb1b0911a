/*
 * Finds the SearchView with id kochbar_searchview, stores it in CookbookActivity's kbSearchView
 * field, and clears that field again on unbind. The one-argument constructor searches from the
 * window's decor view, so it must run after the activity's content view is set.
 */
package de.seltato.kochbar.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;
import de.seltato.kochbar.ui.searchview.SearchView;

public class CookbookActivity_ViewBinding implements Unbinder {
  private CookbookActivity target;

  public CookbookActivity_ViewBinding(CookbookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CookbookActivity_ViewBinding(CookbookActivity target, View source) {
    this.target = target;

    target.kbSearchView = Utils.findRequiredViewAsType(source, R.id.kochbar_searchview, "field 'kbSearchView'", SearchView.class);
  }

  @Override
  public void unbind() {
    CookbookActivity target = this.target;
    // A second unbind throws instead of doing nothing, because target is already null after the
    // first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kbSearchView = null;
  }
}

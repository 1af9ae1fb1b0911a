/*
 * Connects the view with id homeCardRecycler to HomeCardRecyclerFragment.homeCardRecycler when
 * constructed and sets that field back to null on unbind.
 */
package de.seltato.kochbar.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class HomeCardRecyclerFragment_ViewBinding implements Unbinder {
  private HomeCardRecyclerFragment target;

  @UiThread
  public HomeCardRecyclerFragment_ViewBinding(HomeCardRecyclerFragment target, View source) {
    this.target = target;

    // Butter Knife throws if the layout lacks this id or the view is not a RecyclerView.
    target.homeCardRecycler = Utils.findRequiredViewAsType(source, R.id.homeCardRecycler, "field 'homeCardRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCardRecyclerFragment target = this.target;
    // Unbinding twice fails, because the first call clears the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeCardRecycler = null;
  }
}

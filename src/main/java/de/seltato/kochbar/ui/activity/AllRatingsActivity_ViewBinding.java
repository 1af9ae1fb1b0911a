/*
 * Finds the activity's annotated views by id and assigns them to its fields, and clears them again
 * on unbind. The one-argument constructor searches the window's decor view, the two-argument one
 * any root it is given. Each lookup throws if the id is missing or the view has another type,
 * naming the field in the message.
 */
package de.seltato.kochbar.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class AllRatingsActivity_ViewBinding implements Unbinder {
  private AllRatingsActivity target;

  public AllRatingsActivity_ViewBinding(AllRatingsActivity target) {
    // The decor view holds the whole window, so setContentView must already have run, as it does
    // in onCreate before binding.
    this(target, target.getWindow().getDecorView());
  }

  public AllRatingsActivity_ViewBinding(AllRatingsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.all_ratings_toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.all_ratings_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LinearLayoutCompat.class);
    target.loadingMoreAnimationImage = Utils.findRequiredViewAsType(source, R.id.loadingMoreAnimationImage, "field 'loadingMoreAnimationImage'", AppCompatImageView.class);
    target.loadingAnimationImage = Utils.findRequiredViewAsType(source, R.id.loadingAnimationImage, "field 'loadingAnimationImage'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    AllRatingsActivity target = this.target;
    // Target is nulled by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference before clearing the activity's fields.
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.loadingView = null;
    target.loadingMoreAnimationImage = null;
    target.loadingAnimationImage = null;
  }
}

/*
 * Binds the three views of a category card, looked up by ID in the given source view, into the
 * fields of a CategoryViewHolder, and clears them again on unbind.
 */
package de.seltato.kochbar.ui.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class CategoryRecyclerAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
  private CategoryRecyclerAdapter.CategoryViewHolder target;

  public CategoryRecyclerAdapter$CategoryViewHolder_ViewBinding(
      CategoryRecyclerAdapter.CategoryViewHolder target, View source) {
    this.target = target;

    // Each lookup throws at once if the ID is missing or the view has another type; the quoted
    // field name only feeds that error text.
    target.homeCardView =
        Utils.findRequiredViewAsType(source, R.id.categoryCardView, "field 'homeCardView'", CardView.class);
    target.categoryImage = Utils.findRequiredViewAsType(source, R.id.category_image, "field 'categoryImage'",
        AppCompatImageView.class);
    target.categoryName = Utils.findRequiredViewAsType(source, R.id.category_name_text, "field 'categoryName'",
        AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    CategoryRecyclerAdapter.CategoryViewHolder target = this.target;
    // Unbinding works once: the target is dropped before its fields are nulled, so a second call
    // finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeCardView = null;
    target.categoryImage = null;
    target.categoryName = null;
  }
}

/*
 * Binds the views of an inflated layout to fields of an IngredientsFragment and connects five
 * clickable views to its handler methods. The constructor finds each view by id inside source,
 * casts it to the field's type, and attaches click listeners that forward to the fragment. The
 * clickable views are also stored here so that unbind can detach their listeners. unbind clears
 * the target reference first, then nulls every bound field, then removes each listener, so calling
 * it a second time throws IllegalStateException.
 */
package de.seltato.kochbar.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import de.seltato.kochbar.R;

public class IngredientsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment receiving the bindings; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private IngredientsFragment target;

  /**
   * Keeps the decrease button so unbind can remove its click listener; the other View fields below
   * do the same for their own buttons.
   */
  private View buttonDecreaseNumberPersonsView;

  private View buttonIncreaseNumberPersonsView;

  private View infoIconView;

  private View callToActionRatingView;

  private View callToActionCommentView;

  public IngredientsFragment_ViewBinding(IngredientsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.ingredientListRecycler = Utils.findRequiredViewAsType(source, R.id.ingredientListRecycler, "field 'ingredientListRecycler'", RecyclerView.class);
    target.numberPersonsTextView = Utils.findRequiredViewAsType(source, R.id.numberPersonsTextView, "field 'numberPersonsTextView'", AppCompatTextView.class);
    target.flexbox = Utils.findRequiredViewAsType(source, R.id.flexbox, "field 'flexbox'", FlexboxLayout.class);
    target.recipeInfoCalories = Utils.findRequiredViewAsType(source, R.id.recipeInfoCalories, "field 'recipeInfoCalories'", AppCompatTextView.class);
    target.recipeInfoCarbs = Utils.findRequiredViewAsType(source, R.id.recipeInfoCarbs, "field 'recipeInfoCarbs'", AppCompatTextView.class);
    target.recipeInfoProtein = Utils.findRequiredViewAsType(source, R.id.recipeInfoProtein, "field 'recipeInfoProtein'", AppCompatTextView.class);
    target.recipeInfoFat = Utils.findRequiredViewAsType(source, R.id.recipeInfoFat, "field 'recipeInfoFat'", AppCompatTextView.class);
    target.recipeInfoTime = Utils.findRequiredViewAsType(source, R.id.recipeInfoTime, "field 'recipeInfoTime'", AppCompatTextView.class);
    target.recipeInfoPrice = Utils.findRequiredViewAsType(source, R.id.recipeInfoPrice, "field 'recipeInfoPrice'", AppCompatTextView.class);
    target.recipeInfoSkill = Utils.findRequiredViewAsType(source, R.id.recipeInfoSkill, "field 'recipeInfoSkill'", AppCompatTextView.class);
    target.detailRecipeAuthor = Utils.findRequiredViewAsType(source, R.id.detailRecipeAuthor, "field 'detailRecipeAuthor'", AppCompatTextView.class);
    target.detailRecipeDate = Utils.findRequiredViewAsType(source, R.id.detailRecipeDate, "field 'detailRecipeDate'", AppCompatTextView.class);
    // This view is needed both as a field and as a click source, so it is looked up once, cast
    // separately for the field, and kept raw for the listener.
    view = Utils.findRequiredView(source, R.id.buttonDecreaseNumberPersons, "field 'buttonDecreaseNumberPersons' and method 'onDecreaseClicked'");
    target.buttonDecreaseNumberPersons = Utils.castView(view, R.id.buttonDecreaseNumberPersons, "field 'buttonDecreaseNumberPersons'", AppCompatImageButton.class);
    buttonDecreaseNumberPersonsView = view;
    // The debouncing listener ignores further clicks that arrive before the current click has been
    // handled, so a quick double tap does not run onDecreaseClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onDecreaseClicked();
      }
    });
    target.infoText = Utils.findRequiredViewAsType(source, R.id.recipe_info_text, "field 'infoText'", AppCompatTextView.class);
    target.similarRecipeRecycler = Utils.findRequiredViewAsType(source, R.id.similar_recipe_recycler, "field 'similarRecipeRecycler'", RecyclerView.class);
    target.similarRecipeLabel = Utils.findRequiredViewAsType(source, R.id.similar_recipe_label, "field 'similarRecipeLabel'", AppCompatTextView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.ingredients_fragment_container, "field 'nestedScrollView'", NestedScrollView.class);
    target.adContainerBottom = Utils.findRequiredViewAsType(source, R.id.ems_ad, "field 'adContainerBottom'", FrameLayout.class);
    target.adContainerMR = Utils.findRequiredViewAsType(source, R.id.ad_container_mr, "field 'adContainerMR'", FrameLayout.class);
    // The increase button has only a handler and no field on the fragment, so this binding holds
    // the only reference, which it uses to detach the listener.
    view = Utils.findRequiredView(source, R.id.buttonIncreaseNumberPersons, "method 'onIncreaseClicked'");
    buttonIncreaseNumberPersonsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onIncreaseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.info_icon, "method 'onInfoClicked'");
    infoIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onInfoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_to_action_evaluate_recipe_btn, "method 'onCallToActionRating'");
    callToActionRatingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onCallToActionRating();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_to_action_write_comment_btn, "method 'onCallToActionComment'");
    callToActionCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onCallToActionComment();
      }
    });
  }

  @Override
  public void unbind() {
    IngredientsFragment target = this.target;
    // Fails on any call after the first, because target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ingredientListRecycler = null;
    target.numberPersonsTextView = null;
    target.flexbox = null;
    target.recipeInfoCalories = null;
    target.recipeInfoCarbs = null;
    target.recipeInfoProtein = null;
    target.recipeInfoFat = null;
    target.recipeInfoTime = null;
    target.recipeInfoPrice = null;
    target.recipeInfoSkill = null;
    target.detailRecipeAuthor = null;
    target.detailRecipeDate = null;
    target.buttonDecreaseNumberPersons = null;
    target.infoText = null;
    target.similarRecipeRecycler = null;
    target.similarRecipeLabel = null;
    target.nestedScrollView = null;
    target.adContainerBottom = null;
    target.adContainerMR = null;

    // Detaching the listeners stops later clicks from calling into a fragment whose view fields
    // are now null.
    buttonDecreaseNumberPersonsView.setOnClickListener(null);
    buttonDecreaseNumberPersonsView = null;
    buttonIncreaseNumberPersonsView.setOnClickListener(null);
    buttonIncreaseNumberPersonsView = null;
    infoIconView.setOnClickListener(null);
    infoIconView = null;
    callToActionRatingView.setOnClickListener(null);
    callToActionRatingView = null;
    callToActionCommentView.setOnClickListener(null);
    callToActionCommentView = null;
  }
}

/*
 * Binds CookbookFragment's annotated view fields and click handlers to views found under a given
 * root view, and undoes this on unbind. The constructor looks up each id and fails, naming the
 * quoted field or method, when a view is missing or has the wrong type. It attaches debouncing
 * click listeners that forward to the fragment's handler methods. unbind sets each view field to
 * null, removes the listeners and drops the target.
 */
package de.seltato.kochbar.ui.fragment.cookbook;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;
import de.seltato.kochbar.ui.KochbarLoadingIndicator;

public class CookbookFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private CookbookFragment target;

  /**
   * The button views are kept so unbind can detach their listeners.
   */
  private View noRecipesButton;

  private View offlineFavouritesButton;

  private View noFavouritesButton;

  @UiThread
  public CookbookFragment_ViewBinding(final CookbookFragment target, View source) {
    this.target = target;

    target.cookbookFavouritesRecycler = Utils.findRequiredViewAsType(source, R.id.cookbookFavouritesRecycler, "field 'cookbookFavouritesRecycler'", RecyclerView.class);
    target.layoutNoFavourites = Utils.findRequiredViewAsType(source, R.id.layoutNoFavourites, "field 'layoutNoFavourites'", RelativeLayout.class);
    target.cookbookFavouritesRecyclerWrapper = Utils.findRequiredViewAsType(source, R.id.cookbookFavouritesRecyclerWrapper, "field 'cookbookFavouritesRecyclerWrapper'", RelativeLayout.class);
    target.layoutOfflineFavourites = Utils.findRequiredViewAsType(source, R.id.layoutOfflineFavourites, "field 'layoutOfflineFavourites'", RelativeLayout.class);
    target.layoutNoRecipes = Utils.findRequiredViewAsType(source, R.id.layoutNoRecipes, "field 'layoutNoRecipes'", RelativeLayout.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.cookbook_progressbar, "field 'progressbar'", KochbarLoadingIndicator.class);
    target.loadingMoreAnimationImage = Utils.findRequiredViewAsType(source, R.id.loadingMoreAnimationImage, "field 'loadingMoreAnimationImage'", AppCompatImageView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LinearLayout.class);
    target.recipeSearchEditText = Utils.findRequiredViewAsType(source, R.id.recipe_search_text_view, "field 'recipeSearchEditText'", AppCompatEditText.class);
    noRecipesButton = Utils.findRequiredView(source, R.id.no_recipes_button, "method 'onShowHomeButtonClicked'");
    // A debouncing listener ignores a second click that arrives before the first has been handled,
    // so a double tap does not open an activity twice.
    noRecipesButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowHomeButtonClicked();
      }
    });
    offlineFavouritesButton = Utils.findRequiredView(source, R.id.offline_favourites_button, "method 'onOfflineFavouritesButtonClicked'");
    offlineFavouritesButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOfflineFavouritesButtonClicked();
      }
    });
    noFavouritesButton = Utils.findRequiredView(source, R.id.no_favourites_button, "method 'onNoFavouritesButtonClicked'");
    noFavouritesButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoFavouritesButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CookbookFragment target = this.target;
    // A second unbind throws, so the fragment must call it only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the fragment's null checks detect that its views are gone.
    target.cookbookFavouritesRecycler = null;
    target.layoutNoFavourites = null;
    target.cookbookFavouritesRecyclerWrapper = null;
    target.layoutOfflineFavourites = null;
    target.layoutNoRecipes = null;
    target.progressbar = null;
    target.loadingMoreAnimationImage = null;
    target.loadingView = null;
    target.recipeSearchEditText = null;

    // Removing the listeners stops these buttons from holding references to the fragment.
    noRecipesButton.setOnClickListener(null);
    noRecipesButton = null;
    offlineFavouritesButton.setOnClickListener(null);
    offlineFavouritesButton = null;
    noFavouritesButton.setOnClickListener(null);
    noFavouritesButton = null;
  }
}

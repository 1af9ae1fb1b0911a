/*
 * Looks up the views of a DetailRecipeActivity layout, stores them in the activity's fields,
 * connects seven clickable views to the activity's handler methods, and undoes all of this in
 * unbind. The constructor finds every view under the given root. Each required lookup throws
 * IllegalStateException if the id is missing or the view has another type, so the layout must
 * contain all of them. Each clickable view is also kept in a private field here, so that unbind
 * can detach its listener after the activity's own fields are cleared.
 */
package de.seltato.kochbar.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.seltato.kochbar.R;

import me.relex.circleindicator.CircleIndicator;

public class DetailRecipeActivity_ViewBinding implements Unbinder {
  private DetailRecipeActivity target;

  /**
   * These seven fields hold the clickable views: fab, the rating and shopping-list menu buttons,
   * ratingWrapper, the toolbar fav and share icons, and the expand image. unbind uses them to
   * remove the listeners.
   */
  private View view7f0801a8;

  private View view7f0801ab;

  private View view7f0801ac;

  private View view7f0802ea;

  private View view7f0803da;

  private View view7f0803df;

  private View view7f0801a6;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * when this runs.
   */
  public DetailRecipeActivity_ViewBinding(DetailRecipeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous click listeners below capture it.
   */
  public DetailRecipeActivity_ViewBinding(final DetailRecipeActivity target, View source) {
    this.target = target;

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.subHeaderWrapper = Utils.findRequiredViewAsType(source, R.id.subHeaderWrapper, "field 'subHeaderWrapper'", RelativeLayout.class);
    // Holds the raw result of findRequiredView, so that the same instance can be cast into a
    // field, stored here and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFabFavClicked'");
    // castView checks the type separately from the lookup, so a view with the right id but another
    // class fails here, with the field named in the message.
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    view7f0801a8 = view;
    // After a click, DebouncingOnClickListener ignores further clicks until it re-enables itself
    // on the main thread, so a fast double tap calls onFabFavClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabFavClicked();
      }
    });
    target.fabIngredientMenu = Utils.findRequiredViewAsType(source, R.id.fabIngredientMenu, "field 'fabIngredientMenu'", FloatingActionMenu.class);
    view = Utils.findRequiredView(source, R.id.fabMenuRating, "field 'fabMenuRating' and method 'onMenuRatingClicked'");
    // The menu buttons are the clans FloatingActionButton, not the Material one used for fab; a
    // layout that uses the other class makes this cast throw.
    target.fabMenuRating = Utils.castView(view, R.id.fabMenuRating, "field 'fabMenuRating'", com.github.clans.fab.FloatingActionButton.class);
    view7f0801ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuRatingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fabMenuShoppingList, "field 'fabMenuShoppingList' and method 'onMenuShoppingListClicked'");
    target.fabMenuShoppingList = Utils.castView(view, R.id.fabMenuShoppingList, "field 'fabMenuShoppingList'", com.github.clans.fab.FloatingActionButton.class);
    view7f0801ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuShoppingListClicked();
      }
    });
    target.detailRecipeRating = Utils.findRequiredViewAsType(source, R.id.recipeRating, "field 'detailRecipeRating'", AppCompatTextView.class);
    target.detailRecipeFavs = Utils.findRequiredViewAsType(source, R.id.detail_recipe_favs, "field 'detailRecipeFavs'", AppCompatTextView.class);
    target.editorialHeader = Utils.findRequiredViewAsType(source, R.id.editorial_header, "field 'editorialHeader'", AppCompatTextView.class);
    target.editorialText = Utils.findRequiredViewAsType(source, R.id.editorial_text, "field 'editorialText'", AppCompatTextView.class);
    target.editorialWrapper = Utils.findRequiredViewAsType(source, R.id.editorial_wrapper, "field 'editorialWrapper'", RelativeLayout.class);
    // The listener is set on the whole LinearLayout, so a tap anywhere inside it calls
    // onRatingClicked.
    view = Utils.findRequiredView(source, R.id.ratingWrapper, "field 'ratingWrapper' and method 'onRatingClicked'");
    target.ratingWrapper = Utils.castView(view, R.id.ratingWrapper, "field 'ratingWrapper'", LinearLayout.class);
    view7f0802ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRatingClicked();
      }
    });
    target.recipeInfoTextView = Utils.findRequiredViewAsType(source, R.id.recipeInfoTextView, "field 'recipeInfoTextView'", AppCompatTextView.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.viewPagerGallery = Utils.findRequiredViewAsType(source, R.id.image_gallery_view_pager, "field 'viewPagerGallery'", ViewPager.class);
    target.toolbarRecipeName = Utils.findRequiredViewAsType(source, R.id.toolbar_recipe_name, "field 'toolbarRecipeName'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_fav_icon, "field 'toolbarFavIcon' and method 'onToolbarFavClicked'");
    target.toolbarFavIcon = Utils.castView(view, R.id.toolbar_fav_icon, "field 'toolbarFavIcon'", AppCompatImageView.class);
    view7f0803da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarFavClicked();
      }
    });
    target.playButton = Utils.findRequiredViewAsType(source, R.id.view_pager_gallery_play_button, "field 'playButton'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_share_icon, "field 'toolbarShareIcon' and method 'onToolbarShareClicked'");
    target.toolbarShareIcon = Utils.castView(view, R.id.toolbar_share_icon, "field 'toolbarShareIcon'", AppCompatImageView.class);
    view7f0803df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarShareClicked();
      }
    });
    target.detailRecipeTitle = Utils.findRequiredViewAsType(source, R.id.detail_recipe_title, "field 'detailRecipeTitle'", AppCompatTextView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    view = Utils.findRequiredView(source, R.id.expand_image_view, "field 'expandImage' and method 'onExpandClicked'");
    target.expandImage = Utils.castView(view, R.id.expand_image_view, "field 'expandImage'", AppCompatImageView.class);
    view7f0801a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpandClicked();
      }
    });
    target.smallFavIcon = Utils.findRequiredViewAsType(source, R.id.recipe_detail_fav_icon, "field 'smallFavIcon'", AppCompatImageView.class);
    // This is the last lookup; if any earlier id is missing, the constructor stops with an
    // exception and the later fields stay unset.
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ems_ad, "field 'adContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    DetailRecipeActivity target = this.target;
    // A second unbind throws instead of doing nothing, because target is already null after the
    // first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the layout's views, so the activity no longer holds them
    // after unbind.
    target.appBarLayout = null;
    target.subHeaderWrapper = null;
    target.fab = null;
    target.fabIngredientMenu = null;
    target.fabMenuRating = null;
    target.fabMenuShoppingList = null;
    target.detailRecipeRating = null;
    target.detailRecipeFavs = null;
    target.editorialHeader = null;
    target.editorialText = null;
    target.editorialWrapper = null;
    target.ratingWrapper = null;
    target.recipeInfoTextView = null;
    target.collapsingToolbar = null;
    target.viewPager = null;
    target.viewPagerGallery = null;
    target.toolbarRecipeName = null;
    target.toolbarFavIcon = null;
    target.playButton = null;
    target.toolbarShareIcon = null;
    target.detailRecipeTitle = null;
    target.indicator = null;
    target.expandImage = null;
    target.smallFavIcon = null;
    target.adContainer = null;

    // Listeners are removed through the views kept here, because the matching activity fields were
    // nulled just above. The anonymous listeners hold target, so leaving them attached would keep
    // the activity reachable from the views.
    view7f0801a8.setOnClickListener(null);
    view7f0801a8 = null;
    view7f0801ab.setOnClickListener(null);
    view7f0801ab = null;
    view7f0801ac.setOnClickListener(null);
    view7f0801ac = null;
    view7f0802ea.setOnClickListener(null);
    view7f0802ea = null;
    view7f0803da.setOnClickListener(null);
    view7f0803da = null;
    view7f0803df.setOnClickListener(null);
    view7f0803df = null;
    view7f0801a6.setOnClickListener(null);
    view7f0801a6 = null;
  }
}

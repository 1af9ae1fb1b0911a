/*
 * Connects a TabletIngredientsFragment to its inflated layout. The constructor looks up each
 * required view by resource id, stores it in the fragment's matching field, and attaches debounced
 * click listeners that forward to the fragment's handler methods. The seven clickable views are
 * also kept in this object's own fields so that unbind can detach their listeners later. unbind
 * clears the fragment's view fields and those references, and calling it a second time throws.
 */
package de.seltato.kochbar.ui.tablet;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import de.seltato.kochbar.R;

import me.relex.circleindicator.CircleIndicator;

public class TabletIngredientsFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind runs; null means the bindings have already been cleared,
     * which is the state unbind checks for.
     */
    private TabletIngredientsFragment target;

    /**
     * Each of these fields holds a view that received a click listener, so unbind can remove it.
     * The increase, shopping-list and info buttons have no field in the fragment, so these fields
     * are this object's only reference to them.
     */
    private View view7f08029e;
    private View view7f08020e;
    private View view7f0800af;
    private View view7f0800ae;
    private View view7f0801a6;
    private View view7f080302;
    private View view7f0802ea;

    /**
     * source is the root of the fragment's layout. The library lookups throw when a required id is
     * missing or the view has a different type. A layout lacking any of these ids therefore fails
     * here, instead of leaving a null field to fail later.
     */
    public TabletIngredientsFragment_ViewBinding(final TabletIngredientsFragment target, View source) {
        this.target = target;

        // Reused for every lookup that also needs a listener, so the same view can be cast into a
        // field and have a click handler attached.
        View view;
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
        // Clickable views are found untyped first and then cast, because the same view both fills
        // the field and gets the listener. The description string names both the field and the
        // method so that a lookup failure message points at both.
        view = Utils.findRequiredView(source, R.id.buttonDecreaseNumberPersons, "field 'buttonDecreaseNumberPersons' and method 'onDecreaseClicked'");
        target.buttonDecreaseNumberPersons = Utils.castView(view, R.id.buttonDecreaseNumberPersons, "field 'buttonDecreaseNumberPersons'", AppCompatImageButton.class);
        view7f0800ae = view;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled, so a quick double tap on the decrease button calls onDecreaseClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDecreaseClicked();
            }
        });
        target.infoText = Utils.findRequiredViewAsType(source, R.id.recipe_info_text, "field 'infoText'", AppCompatTextView.class);
        target.viewPagerGallery = Utils.findRequiredViewAsType(source, R.id.image_gallery_view_pager, "field 'viewPagerGallery'", ViewPager.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.ingredients_fragment_container, "field 'nestedScrollView'", NestedScrollView.class);
        target.playButton = Utils.findRequiredViewAsType(source, R.id.view_pager_gallery_play_button, "field 'playButton'", AppCompatImageView.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
        target.recipeInfoTextView = Utils.findRequiredViewAsType(source, R.id.recipeInfoTextView, "field 'recipeInfoTextView'", AppCompatTextView.class);
        target.editorialWrapper = Utils.findRequiredViewAsType(source, R.id.editorial_wrapper, "field 'editorialWrapper'", RelativeLayout.class);
        target.editorialText = Utils.findRequiredViewAsType(source, R.id.editorial_text, "field 'editorialText'", AppCompatTextView.class);
        // Same lookup, cast and listener sequence as the decrease button; the view is stored both
        // in the fragment and in view7f0801a6.
        view = Utils.findRequiredView(source, R.id.expand_image_view, "field 'expandImage' and method 'onExpandClicked'");
        target.expandImage = Utils.castView(view, R.id.expand_image_view, "field 'expandImage'", AppCompatImageView.class);
        view7f0801a6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onExpandClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ratingWrapper, "field 'ratingWrapper' and method 'onRatingClicked'");
        target.ratingWrapper = Utils.castView(view, R.id.ratingWrapper, "field 'ratingWrapper'", LinearLayout.class);
        view7f0802ea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRatingClicked();
            }
        });
        target.detailRecipeRating = Utils.findRequiredViewAsType(source, R.id.recipeRating, "field 'detailRecipeRating'", AppCompatTextView.class);
        target.detailRecipeFavs = Utils.findRequiredViewAsType(source, R.id.detail_recipe_favs, "field 'detailRecipeFavs'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.recipe_detail_fav_icon, "field 'smallFavIcon' and method 'onRecipeLikeClicked'");
        target.smallFavIcon = Utils.castView(view, R.id.recipe_detail_fav_icon, "field 'smallFavIcon'", AppCompatImageView.class);
        view7f080302 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRecipeLikeClicked();
            }
        });
        // Found with the typed lookup because the fragment only needs the container as a field and
        // no click handler.
        target.adContainer = Utils.findRequiredViewAsType(source, R.id.ems_ad, "field 'adContainer'", FrameLayout.class);
        // This lookup binds a method only and assigns no fragment field. The description therefore
        // mentions only onIncreaseClicked.
        view = Utils.findRequiredView(source, R.id.buttonIncreaseNumberPersons, "method 'onIncreaseClicked'");
        view7f0800af = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIncreaseClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.new_shopping_list_button, "method 'onShoppingListClicked'");
        view7f08029e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShoppingListClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.info_icon, "method 'onInfoClicked'");
        view7f08020e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInfoClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is nulled before any clearing, so a
        // repeated call reaches the IllegalStateException instead of clearing twice.
        TabletIngredientsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields drops the fragment's references to the old view hierarchy. Code in
        // the fragment that reads them after unbind sees null.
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
        target.viewPagerGallery = null;
        target.nestedScrollView = null;
        target.playButton = null;
        target.indicator = null;
        target.recipeInfoTextView = null;
        target.editorialWrapper = null;
        target.editorialText = null;
        target.expandImage = null;
        target.ratingWrapper = null;
        target.detailRecipeRating = null;
        target.detailRecipeFavs = null;
        target.smallFavIcon = null;
        target.adContainer = null;

        // The anonymous listeners capture the fragment. Removing them stops these views from
        // keeping the fragment reachable, and nulling the fields releases the views themselves.
        view7f0800ae.setOnClickListener(null);
        view7f0800ae = null;
        view7f0801a6.setOnClickListener(null);
        view7f0801a6 = null;
        view7f0802ea.setOnClickListener(null);
        view7f0802ea = null;
        view7f080302.setOnClickListener(null);
        view7f080302 = null;
        view7f0800af.setOnClickListener(null);
        view7f0800af = null;
        view7f08029e.setOnClickListener(null);
        view7f08029e = null;
        view7f08020e.setOnClickListener(null);
        view7f08020e = null;
    }
}

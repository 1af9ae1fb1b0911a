/*
 * Backs the recipe ingredients fragment. It fetches similar recipes and toggles a recipe as
 * favorite through KochbarService, and it builds the category chips, whose click handlers call
 * back into the view. Network work runs on an io thread, and results arrive on the Android main
 * thread. Both requests are held in one CompositeSubscription that detachView unsubscribes. The
 * chip builders and the result callbacks use the view field directly, so they rely on attachView
 * having been called first.
 */
package de.seltato.kochbar.mvp.presenter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.flexbox.FlexboxLayout;

import de.seltato.kochbar.R;
import de.seltato.kochbar.model.Category;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.RecipeFavoritePost;
import de.seltato.kochbar.mvp.mvpview.IngredientsFragmentView;
import de.seltato.kochbar.net.KochbarService;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class IngredientsFragmentPresenter implements Presenter<IngredientsFragmentView> {

  private IngredientsFragmentView ingredientsFragmentView;
  private KochbarService kochbarService;
  private CompositeSubscription subscriptions = new CompositeSubscription();

  @Inject IngredientsFragmentPresenter(KochbarService kochbarService) {
    this.kochbarService = kochbarService;
  }

  @Override public void attachView(IngredientsFragmentView mvpView) {
    this.ingredientsFragmentView = mvpView;
  }

  @Override public void detachView() {
    ingredientsFragmentView = null;
    subscriptions.unsubscribe();
  }

  public void loadSimilarRecipes(Recipe recipe) {
    if (recipe == null) {
      return;
    }
    // Requests similar recipes for the recipe's id with the fixed value 4; a null recipe returns
    // before any request is made.
    subscriptions.add(kochbarService.getRecipeSimilar(recipe.getId(), 4)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(result -> {
          // The label shows only when at least one similar recipe comes back. A null or empty list
          // hides it, as any error does.
          if (result.getResults() != null && result.getResults().size() > 0) {
            ingredientsFragmentView.setLabelVisibility(View.VISIBLE);
            ingredientsFragmentView.setSimilarRecipes(result.getResults());
          } else {
            ingredientsFragmentView.setLabelVisibility(View.GONE);
          }
        }, error -> ingredientsFragmentView.setLabelVisibility(View.GONE)));
  }

  public AppCompatTextView createCategorieView(Category category, Context context) {
    AppCompatTextView categorieViewTmp = new AppCompatTextView(context);
    FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
        FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);

    // These margins are in pixels: left 5, top 5, right 10, bottom 5. Two neighbouring chips
    // therefore sit 15 pixels apart horizontally.
    layoutParams.setMargins(5, 5, 10, 5);
    categorieViewTmp.setLayoutParams(layoutParams);
    categorieViewTmp.setBackgroundResource(R.drawable.text_view_chip);
    categorieViewTmp.setText(category.getName());
    categorieViewTmp.setTextAppearance(context, R.style.chipTextView);
    // The listener captures this category, so a click passes this chip's own name and id to the
    // view.
    categorieViewTmp.setOnClickListener(
        v -> ingredientsFragmentView.startSearchActivityWithCategory(category.getName(),
            category.getId()));

    return categorieViewTmp;
  }

  public AppCompatTextView createCategorieMoreView(boolean isOpen, Context context) {
    AppCompatTextView moreView = new AppCompatTextView(context);
    FlexboxLayout.LayoutParams layoutParamsMore = new FlexboxLayout.LayoutParams(
        FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);

    layoutParamsMore.setMargins(5, 5, 10, 5);
    moreView.setLayoutParams(layoutParamsMore);
    moreView.setBackgroundResource(R.drawable.text_view_more_chip);
    moreView.setTextAppearance(context, R.style.moreChipTextView);
    // When isOpen is true, the chip shows R.string.more and a click calls initiateAllCategories.
    // When it is false, the chip shows R.string.less and a click calls initiateCategories.
    if (isOpen) {
      moreView.setText(R.string.more);
      moreView.setOnClickListener(v -> ingredientsFragmentView.initiateAllCategories());
    } else {
      moreView.setText(R.string.less);
      moreView.setOnClickListener(v -> ingredientsFragmentView.initiateCategories());
    }
    return moreView;
  }

  public void favoriteItemClick(int reciptefavoriteId, int favoritecount) {
    RecipeFavoritePost body = new RecipeFavoritePost();

    // Only the recipe id is sent; the server's reply decides whether the recipe is now a favorite
    // or not.
    body.setRecipeId(reciptefavoriteId);

    subscriptions.add(kochbarService.postRecipeFavor(body)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(favourite -> {

          // Both branches pass the server's new count together with the count the caller passed
          // in, so the view receives both values.
          if (favourite.isFavorite()) {
            ingredientsFragmentView.addRecipeToFavorites(favourite);
            ingredientsFragmentView.activateFavorite(favourite.getFavoriteCount(), favoritecount);
          } else {
            ingredientsFragmentView.removeRecipeFromFavorites(favourite.getRecipeId());
            ingredientsFragmentView.deactivateFavorite(favourite.getFavoriteCount(), favoritecount);
          }
        }, e -> {
          // Errors are told apart by searching the exception's text. Text containing 422 shows the
          // e-mail error, text containing 401 asks for login, and anything else shows a generic
          // German message. Because 422 is checked first, text that holds both numbers shows the
          // e-mail error.
          if (e.toString().contains("422")) {
            ingredientsFragmentView.showEmailErrorToast();
          } else if (e.toString().contains("401")) {
            ingredientsFragmentView.showLoginDialog();
          } else {
            ingredientsFragmentView.showErrorToast("Es ist ein Fehler aufgetreten");
          }
        }));
  }
}

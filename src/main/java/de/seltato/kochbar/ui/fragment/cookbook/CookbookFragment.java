/*
 * Shows one user's cookbook as a paged recipe grid, either favourites or own recipes depending on
 * setFavFragment, with a search box above it. initiateViews() checks the login state and calls
 * loadFavorites or loadRecipes, and the response goes to initiateViews(list, userId), which builds
 * a new adapter and installs a scroll listener. That listener calls the loadMore variants, which
 * append to the same list. The field current holds the cursor's next value from the last response,
 * and a null value stops further paging. searchQuery is sent with every request, so a new search
 * restarts paging at zero with the new filter, and toggleViews switches between the content, empty
 * and offline layouts after each response.
 */
package de.seltato.kochbar.ui.fragment.cookbook;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.R;
import de.seltato.kochbar.domain.store.UserHelper;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.UserCookie.Login;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.ui.KochbarLoadingIndicator;
import de.seltato.kochbar.ui.activity.BaseActivity;
import de.seltato.kochbar.ui.activity.CookbookActivity;
import de.seltato.kochbar.ui.adapter.CookbookRecyclerAdapter;
import de.seltato.kochbar.util.AnalyticsReportingUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

@SuppressWarnings("ConstantConditions cause functions need to be called which initiate all views")
public class CookbookFragment extends Fragment {

  /**
   * Replaced by each first page in initiateViews(list, userId) and appended to by
   * loadMoreFavorites, after which notifyDataSetChanged redraws the adapter built on it.
   */
  List<Recipe> favoriteRecipes = new ArrayList<>();
  List<Recipe> ownRecipes = new ArrayList<>();
  public static final String TAG = "CookbookFragment";
  CookbookRecyclerAdapter cookbookRecyclerAdapter;
  private GridLayoutManager gridManager;
  /**
   * Chooses favourites (true, the default) or own recipes; it must be set before onCreateView,
   * because initiateViews() runs there and branches on it.
   */
  private boolean isFavFragment = true;
  /**
   * Item count seen when the last page arrived; the scroll listener compares it with the current
   * count to tell that a requested page has landed.
   */
  private int previousTotal;
  /**
   * True while a page request is pending, so that scrolling does not start a second request for
   * the same page.
   */
  private boolean loading;
  private int visibleThreshold;
  private int visibleItemCount, totalItemCount, firstVisibleItem;
  /**
   * Paging cursor sent with each request; it is reset to 0 for a new search or a cleared query,
   * and a null value makes the loadMore methods return.
   */
  private Integer current;
  private String searchQuery = "";
  /**
   * Once a search has been made, the search box stays visible when the empty state is shown, so a
   * query with no hits can still be edited.
   */
  private boolean didSearch = false;
  /**
   * Total count of the last unfiltered favourites load, or null before one has finished.
   */
  private Integer favoritesTotal;
  /**
   * Holds every request subscription so onDestroy can cancel them together.
   */
  private CompositeSubscription compositeSubscription;
  private Unbinder unbinder;

  @Inject KochbarService kochbarService;
  @BindView(R.id.cookbookFavouritesRecycler) RecyclerView cookbookFavouritesRecycler;
  @BindView(R.id.cookbookFavouritesRecyclerWrapper) RelativeLayout cookbookFavouritesRecyclerWrapper;
  @BindView(R.id.layoutNoFavourites) RelativeLayout layoutNoFavourites;
  @BindView(R.id.layoutOfflineFavourites) RelativeLayout layoutOfflineFavourites;
  @BindView(R.id.layoutNoRecipes) RelativeLayout layoutNoRecipes;
  @BindView(R.id.cookbook_progressbar) KochbarLoadingIndicator progressbar;
  @BindView(R.id.loadingMoreAnimationImage) AppCompatImageView loadingMoreAnimationImage;
  @BindView(R.id.loading_view) LinearLayout loadingView;
  @BindView(R.id.recipe_search_text_view) AppCompatEditText recipeSearchEditText;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View rootView = inflater.inflate(R.layout.fragment_cookbook_favourites, container, false);
    // Views are bound before any listener is attached below, since the bound fields are null until
    // this call.
    unbinder = ButterKnife.bind(this, rootView);

    // Only the keyboard's Done action runs a search; it is reported to analytics per mode first,
    // and returning true consumes the action.
    recipeSearchEditText.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        String inputQuery = recipeSearchEditText.getText().toString();
        if (isFavFragment) {
          AnalyticsReportingUtil.reportCookbookSearchFav(getContext(), inputQuery);
        } else {
          AnalyticsReportingUtil.reportCookbookSearchOwnRecipes(getContext(), inputQuery);
        }
        searchRecipes(inputQuery);
        return true;
      }
      return false;
    });

    recipeSearchEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the box resets the query and cursor and reloads the first unfiltered page;
        // other edits do nothing until Done is pressed.
        if (s.length() == 0) {
          searchQuery = "";
          current = 0;
          initiateViews();
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

      @Override
      public void afterTextChanged(Editable s) {  }
    });

    // Makes the keyboard send IME_ACTION_DONE, which the editor listener above waits for.
    recipeSearchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

    // This subscription and the kochbarService injection on the next line must come before
    // initiateViews() below, because the load methods use both.
    compositeSubscription = new CompositeSubscription();

    ((CookbookActivity) getActivity()).activityComponent().inject(this);

    initiateViews();

    return rootView;
  }

  /**
   * Without a login it shows the offline or no-recipes layout and hides the grid. With a login it
   * loads the first page for the stored user id, and if the stored login has no user it does
   * nothing.
   */
  public void initiateViews() {
    if (isFavFragment) {
      recipeSearchEditText.setHint(getString(R.string.hint_own_favourites));
    } else {
      recipeSearchEditText.setHint(getString(R.string.hint_own_recipes));
    }
    if (!UserHelper.isLoggedIn(getContext())) {
      if (isFavFragment) {
        layoutOfflineFavourites.setVisibility(View.VISIBLE);
      } else {
        layoutNoRecipes.setVisibility(View.VISIBLE);
      }
      hideContentViews();
    } else {
      Login login = UserHelper.read(getContext());
      if (login != null && login.getUser() != null) {
        int userId = login.getUser().getId();
        if (isFavFragment) {
          loadFavorites(userId);
        } else {
          loadRecipes(userId);
        }
      }
    }
  }

  /**
   * Returns 0 until a non-empty page has created the adapter.
   */
  public int getCount() {
    if (cookbookRecyclerAdapter != null) {
      return cookbookRecyclerAdapter.getItemCount();
    }
    return 0;
  }

  public void searchRecipes(String query) {
    // Expects a logged-in user, because the stored login and its user are used without a null
    // check.
    int userId = UserHelper.read(getContext()).getUser().getId();
    searchQuery = query;
    didSearch = true;
    current = 0;
    if (isFavFragment) {
      loadFavorites(userId);
    } else {
      loadRecipes(userId);
    }
  }


  /**
   * Requests 24 items from cursor current with the active query. On success it stores the next
   * cursor, rebuilds the grid from the page and toggles the views by the total count. On error it
   * only hides the progress bar.
   */
  public void loadFavorites(int userId) {
    if (progressbar != null) { progressbar.setVisibility(View.VISIBLE); }
    compositeSubscription.add(kochbarService.getUserFavorites(userId, searchQuery, current, 24)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(result -> {
              List<Recipe> favs = result.getRecipeResults();
              // The total is kept only for unfiltered loads, because onResume compares it with the
              // full list of stored favourite IDs.
              if (searchQuery.isEmpty()) { favoritesTotal = result.getMeta().getCursor().getCount(); }
              setCurrent(result.getMeta().getCursor().getNext());
              initiateViews(favs, userId);
              toggleViews(result.getMeta().getCursor().getCount());
              progressbar.setVisibility(View.GONE);
            }, error -> {
            if (progressbar !=  null) { progressbar.setVisibility(View.GONE); }
          }));
  }

  public void loadMoreFavorites(int userId) {
    // A null cursor means the last response had no next page, so no request is made.
    if (current == null) {
      return;
    }

    showMoreLoading();

    compositeSubscription.add(kochbarService.getUserFavorites(userId, searchQuery, current, 24)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(result -> {
          favoriteRecipes.addAll(result.getRecipeResults());
          cookbookRecyclerAdapter.notifyDataSetChanged();
          setCurrent(result.getMeta().getCursor().getNext());
          toggleViews(result.getMeta().getCursor().getCount());
          hideMoreLoading();
        }, error -> hideMoreLoading()));
  }

  /**
   * Same flow as loadFavorites for own recipes, passing "create" and "" unchanged and recording no
   * total.
   */
  public void loadRecipes(int userId) {
    progressbar.setVisibility(View.VISIBLE);
    compositeSubscription.add(kochbarService.getUserRecipes(userId, searchQuery, current, 24, "create", "")
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(result -> {
              List<Recipe> recipes = result.getRecipeResults();
              setCurrent(result.getMeta().getCursor().getNext());
              initiateViews(recipes, userId);
              toggleViews(result.getMeta().getCursor().getCount());
              progressbar.setVisibility(View.GONE);
            }, error -> {
            if (progressbar != null) { progressbar.setVisibility(View.GONE); }
          }));
  }

  public void loadMoreRecipes(int userId) {
    if (current == null) {
      return;
    }

    showMoreLoading();

    compositeSubscription.add(kochbarService.getUserRecipes(userId, searchQuery, current, 24, "create", "")
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(result -> {
          ownRecipes.addAll(result.getRecipeResults());
          cookbookRecyclerAdapter.notifyDataSetChanged();
          setCurrent(result.getMeta().getCursor().getNext());
          toggleViews(result.getMeta().getCursor().getCount());
          hideMoreLoading();
        }, error -> hideMoreLoading()));
  }

  public void initiateViews(List<Recipe> recipes, int userId) {
    // An empty or null page only shows the empty state, leaving the list, the adapter and the
    // paging state as they were.
    if (recipes == null || recipes.size() == 0) {
      showEmptyState();
      return;
    }

    // Resets paging for the new list. With loading true and previousTotal 0, the first scroll
    // event that sees the 24 loaded items sets previousTotal to 24 and clears loading.
    previousTotal = 0;
    loading = true;
    visibleThreshold = 5;

    if (isFavFragment) {
      favoriteRecipes = recipes;
      cookbookRecyclerAdapter = new CookbookRecyclerAdapter(getActivity(), favoriteRecipes, isFavFragment);
    } else {
      ownRecipes = recipes;
      cookbookRecyclerAdapter = new CookbookRecyclerAdapter(getActivity(), ownRecipes, isFavFragment);
    }

    // The adapter is already assigned above, so getCount reflects the page even when the views are
    // gone.
    if (cookbookFavouritesRecycler == null) {
      // View is already destroyed
      return;
    }

    initGridLayout();
    cookbookFavouritesRecycler.setNestedScrollingEnabled(false);
    cookbookFavouritesRecycler.setHasFixedSize(true);
    cookbookFavouritesRecycler.setAdapter(cookbookRecyclerAdapter);
    cookbookFavouritesRecycler.setLayoutManager(gridManager);
    // Clears the listener from an earlier first-page load, since each one calls loadMore for its
    // own userId and stacked listeners would request pages twice.
    cookbookFavouritesRecycler.clearOnScrollListeners();

    cookbookFavouritesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = cookbookFavouritesRecycler.getChildCount();
        totalItemCount = gridManager.getItemCount();
        firstVisibleItem = gridManager.findFirstVisibleItemPosition();

        // The count has grown past the last recorded total, so the pending page has arrived and
        // paging may continue.
        if (loading && (totalItemCount > previousTotal)) {
          loading = false;
          previousTotal = totalItemCount;
        }
        // Loads the next page once the last item is within visibleThreshold of the screen. With 24
        // items, 8 visible children and the first visible item at position 12, 24 - 8 = 16 is at
        // most 12 + 5 = 17, so a request starts.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
          if (isFavFragment) {
            loadMoreFavorites(userId);
          } else {
            loadMoreRecipes(userId);
          }
          // No further request starts until the item count grows past previousTotal.
          loading = true;
        }
      }
    });
  }

  @OnClick(R.id.offline_favourites_button)
  public void onOfflineFavouritesButtonClicked() {
    ((CookbookActivity) getActivity()).startLoginActivity();
  }

  @OnClick(R.id.no_recipes_button)
  public void onShowHomeButtonClicked() {
    ((BaseActivity) getActivity()).showHomeActivity();
  }

  @OnClick(R.id.no_favourites_button)
  public void onNoFavouritesButtonClicked() {
    ((CookbookActivity) getActivity()).startHomeActivity();
  }

  /**
   * Two columns on a phone and three otherwise.
   */
  private void initGridLayout() {
    if (KochbarApplication.isPhone()) {
      gridManager = new GridLayoutManager(getActivity(), 2);
    } else {
      gridManager = new GridLayoutManager(getActivity(), 3);
    }
  }

  public void showMoreLoading() {
    showMoreCookingAnimation();
    loadingView.setVisibility(View.VISIBLE);
  }

  public void hideMoreLoading() {
    loadingView.setVisibility(View.GONE);
  }

  public void setCurrent(Integer current) {
    this.current = current;
  }

  public void setFavFragment(boolean favFragment) {
    isFavFragment = favFragment;
  }

  /**
   * On the favourites tab this can reload the grid when the number of stored favourites has
   * changed.
   */
  @Override
  public void onResume() {
    super.onResume();

    // reload if the stored favourites no longer match the shown ones
    if (isFavFragment) {
      // A count mismatch between the stored favourite IDs and the last unfiltered total restarts
      // loading from the first page.
      if (UserHelper.read(getContext()) != null) {
        if (UserHelper.read(getContext()).getFavoriteRecipeIds() != null) {
          // The check runs only after an unfiltered load has set favoritesTotal and while no
          // search is active. For example, 10 stored IDs against a last total of 9 resets the
          // cursor to 0 and reloads.
          if (favoritesTotal != null && searchQuery.isEmpty()
              && UserHelper.read(getContext()).getFavoriteRecipeIds().size() != favoritesTotal) {
            current = 0;
            initiateViews();
          }
        }
      }
    }
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public void onDestroy() {
    // unbind sets the bound view fields to null, which the null checks in the callbacks rely on,
    // and the unsubscribe calls cancel pending requests so their callbacks no longer run.
    super.onDestroy();
    unbinder.unbind();
    compositeSubscription.unsubscribe();
    if (cookbookRecyclerAdapter != null) { cookbookRecyclerAdapter.unsubscribeCompositeSubscription(); }
  }

  /**
   * Hides the keyboard after each response. A non-zero count shows the grid and hides the empty
   * layouts. A zero count hides only the recycler and keeps the search box, so the query can be
   * changed.
   */
  private void toggleViews(int count) {
    hideKeyboard();
    if (UserHelper.isLoggedIn(getContext()) && layoutOfflineFavourites != null) { layoutOfflineFavourites.setVisibility(View.GONE); }
    if (count != 0) {
      showContentViews();
      hideEmptyState();
    } else {
      if (searchQuery != null) {
        if (cookbookFavouritesRecycler == null) { return; }
        cookbookFavouritesRecycler.setVisibility(View.GONE);
      } else {
        showEmptyState();
        hideContentViews();
      }
    }
  }

  private void showEmptyState() {
    // The search box is hidden only if no search was ever made, because an empty result after a
    // search must stay editable.
    if (!didSearch) {
      if (recipeSearchEditText != null) {
        recipeSearchEditText.setVisibility(View.GONE);
      }
    }
    if (isFavFragment) {
      if (layoutNoFavourites != null) {
        layoutNoFavourites.setVisibility(View.VISIBLE);
      }
    } else {
      if (layoutNoRecipes != null) {
        layoutNoRecipes.setVisibility(View.VISIBLE);
      }
    }
  }

  private void hideEmptyState() {
    // Does nothing if any of the three views has already been unbound.
    if (layoutNoFavourites == null || layoutNoRecipes == null || recipeSearchEditText == null) { return; }
    layoutNoFavourites.setVisibility(View.GONE);
    layoutNoRecipes.setVisibility(View.GONE);
    recipeSearchEditText.setVisibility(View.VISIBLE);
  }

  private void hideContentViews() {
    if (cookbookFavouritesRecyclerWrapper == null) { return; }
    cookbookFavouritesRecyclerWrapper.setVisibility(View.GONE);
  }

  private void showContentViews() {
    if (cookbookFavouritesRecyclerWrapper != null && cookbookFavouritesRecycler != null) {
      cookbookFavouritesRecyclerWrapper.setVisibility(View.VISIBLE);
      cookbookFavouritesRecycler.setVisibility(View.VISIBLE);
    }
  }

  private void showMoreCookingAnimation() {
    if (loadingMoreAnimationImage == null) {
      return;   // view was destroyed
    }
    // Loads the animation each time more items are requested and then starts it; the cast requires
    // this drawable resource to be an AnimationDrawable.
    loadingMoreAnimationImage.setImageDrawable(getResources().getDrawable(R.drawable.cooking_animation_list));
    AnimationDrawable cookingAnimation = (AnimationDrawable) loadingMoreAnimationImage.getDrawable();
    cookingAnimation.start();
  }

  private void hideKeyboard() {
    // Each part is checked, so the call does nothing after unbind or without an input method
    // service.
    if (recipeSearchEditText != null && recipeSearchEditText.getContext() != null && recipeSearchEditText.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE) != null) {
      InputMethodManager imm = (InputMethodManager) recipeSearchEditText.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(recipeSearchEditText.getWindowToken(), 0);
    }
  }
}

/*
 * Shows one recipe on the tablet detail screen: its steps in a vertical list, a pager of similar
 * tips, a three-column grid of similar recipes, an ad and a cook-mode button. onCreateView binds
 * the views, injects the presenter and preferences, registers for EventBus events, attaches the
 * presenter and has it fill the views, so the recipe must be set beforehand. The presenter drives
 * display and favorite changes through the view-interface methods. Login state is shared with the
 * similar-recipe adapter and refreshed from preferences or login events. View bindings are
 * released in onDestroyView, but the EventBus subscription only in onDestroy.
 */
package de.seltato.kochbar.ui.tablet;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import de.seltato.kochbar.R;
import de.seltato.kochbar.eventbus.PostLoginEvent;
import de.seltato.kochbar.eventbus.PostRecipeFavoriteEvent;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.RecipeStep;
import de.seltato.kochbar.model.UserCookie.FavoriteWithIdAndCount;
import de.seltato.kochbar.model.UserCookie.Login;
import de.seltato.kochbar.mvp.mvpview.TabletStepsFragmentView;
import de.seltato.kochbar.mvp.presenter.TabletStepsFragmentPresenter;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;
import de.seltato.kochbar.ui.activity.CookModeActivity;
import de.seltato.kochbar.ui.activity.LoginActivity;
import de.seltato.kochbar.ui.adapter.SimilarRecipeAdapter;
import de.seltato.kochbar.ui.adapter.SimilarTipPagerAdapter;
import de.seltato.kochbar.ui.adapter.StepsRecyclerAdapter;
import de.seltato.kochbar.ui.fragment.TaggedFragment;
import de.seltato.kochbar.util.AnalyticsReportingUtil;
import de.seltato.kochbar.util.EmsAdViewUtil;
import de.seltato.kochbar.util.IVWReportingUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TabletStepsFragment extends TaggedFragment implements TabletStepsFragmentView, SimilarRecipeAdapter.OnClickSimilarRecipeItemListener, SimilarRecipeAdapter.OnClickFavoriteSimilarRecipeListener {
    public static final String TAG = "TabletStepsFragment";
    @BindView(R.id.stepsRecycler)
    RecyclerView stepsRecycler;
    @BindView(R.id.button_cook_mode)
    AppCompatButton cookModeButton;
    StepsRecyclerAdapter stepsRecyclerAdapter;
    LinearLayoutManager linearLayoutManager;

    /**
     * The current user's login, shared with the similar-recipe adapter. It stays null until
     * preferences hold a logged-in user or a PostLoginEvent arrives, and the favorite add and
     * remove methods call into it.
     */
    private Login login;

    /**
     * Package-private so the Icepick class can save and restore it. It is read in onCreateView,
     * for cook mode and for similar-recipe loading, so setRecipe must run before the view is
     * created.
     */
    Recipe recipe;

    @Inject
    TabletStepsFragmentPresenter stepsFragmentPresenter;

    @Inject
    PreferencesHelper preferences;

    @BindView(R.id.similar_tip_pager)
    ViewPager similarTipPager;
    SimilarTipPagerAdapter similarTipPagerAdapter;

    @BindView(R.id.similar_tip_headline)
    AppCompatTextView similarTipHeadline;

    @BindView(R.id.similar_tip_wrapper)
    RelativeLayout similarTipWrapper;

    @BindView(R.id.similar_recipe_recycler)
    RecyclerView similarRecipeRecycler;

    @BindView(R.id.similar_recipe_label)
    AppCompatTextView similarRecipeLabel;

    @BindView(R.id.ems_ad)
    FrameLayout adContainer;

    SimilarRecipeAdapter similarRecipeAdapter;

    @OnClick(R.id.button_cook_mode)
    public void onCookModeClicked() {
        // Cook mode receives the whole recipe as a Serializable extra under
        // "passedRecipeCookMode", and the IVW report is sent after the activity start has been
        // requested.
        Intent cookModeIntent = new Intent(getContext(), CookModeActivity.class);
        Bundle extras = new Bundle();

        extras.putSerializable("passedRecipeCookMode", recipe);
        cookModeIntent.putExtras(extras);

        startActivity(cookModeIntent);

        IVWReportingUtil.reportCookMode(getContext(), recipe);
    }

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = inflater.inflate(R.layout.fragment_tablet_step, container, false);
        // The Unbinder is kept so that onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        stepsRecycler.setNestedScrollingEnabled(false);

        // Created before initiateStepRecycler, which assigns it to the step list.
        linearLayoutManager = new LinearLayoutManager(getContext());

        // inject presenter
        fragmentComponent().inject(this);
        // onCreateView can run again on the same instance after onDestroyView, while unregistering
        // waits for onDestroy. EventBus rejects registering the same subscriber twice, hence the
        // check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The presenter must be attached before initiateViews and the loads below, since it
        // answers through this view.
        stepsFragmentPresenter.attachView(this);
        stepsFragmentPresenter.initiateViews(recipe);

        initiateStepRecycler();

        // Must run before loadSimilarRecipes, because setSimilarRecipes writes into the adapter
        // created here.
        initSimilarRecipeRecycler();

        stepsFragmentPresenter.loadSimilarTips(recipe);
        loadSimilarRecipes();

        // lade EMS-Werbung im für EMS reservierten Bereich (R.id.ems_ad)
        loadAd();

        return view;
    }

    /**
     * Creates the ad in adContainer
     */
    private void loadAd() {
        EmsAdViewUtil.createEmsAdViewForContainer(
                getContext(),
                3,
                adContainer,
                "/6032/kochbar_tab/rezepte"
        );
    }

    @Override
    public void initiatePager(List<Recipe> recipeList) {
        similarTipPagerAdapter = new SimilarTipPagerAdapter(getChildFragmentManager(), recipeList);
        similarTipPager.setAdapter(similarTipPagerAdapter);
        similarTipPager.setClipToPadding(false);
        // With clipToPadding off, neighbouring pages can draw into the padding, and the negative
        // margin moves pages 20 pixels closer so they overlap slightly.
        similarTipPager.setPageMargin(-20);
    }

    private void initiateStepRecycler() {
        stepsRecyclerAdapter = new StepsRecyclerAdapter(getContext(), recipe);
        // Declares that the list's own size does not depend on its contents, so RecyclerView can
        // skip relayout of the list itself when items change.
        stepsRecycler.setHasFixedSize(true);
        stepsRecycler.setAdapter(stepsRecyclerAdapter);
        stepsRecycler.setLayoutManager(linearLayoutManager);
    }


    public void setRecipe(Recipe recipe) {
        this.recipe = recipe;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void hideCookModeButton() {
        if (cookModeButton != null) {
            cookModeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoStepsAvailable() {
        // Replaces the recipe's steps with one headline-type placeholder at position 0, whose text
        // and headline both read "keine Schritte vorhanden". Only the model changes and no adapter
        // is notified, so the change shows up in adapters built afterwards; in onCreateView the
        // step adapter is created after initiateViews. The cook-mode intent also carries the
        // modified recipe.
        List<RecipeStep> recipeStepList = new ArrayList<>();
        RecipeStep defaultRecipeStep = new RecipeStep();
        defaultRecipeStep.setPostition(0);
        defaultRecipeStep.setStepText("keine Schritte vorhanden");
        defaultRecipeStep.setHeadline("keine Schritte vorhanden");
        defaultRecipeStep.setStepType("headline");

        recipeStepList.add(defaultRecipeStep);
        recipe.setSteps(recipeStepList);
    }

    @Override
    public void showEmptyState() {
        if (similarTipWrapper != null) {
            similarTipWrapper.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSimilarRecipeClick(int position, View cardView) {
        // The position indexes the adapter's current list. The clicked recipe's name and position
        // go to analytics before the detail screen opens.
        if (similarRecipeAdapter != null && similarRecipeAdapter.getSimilarRecipes() != null) {
            AnalyticsReportingUtil.reportSimilarRecipe(getActivity(), this.similarRecipeAdapter.getSimilarRecipes().get(position).getName(), position);
            startTabletDetailRecipeActivity(similarRecipeAdapter.getSimilarRecipes().get(position), cardView);
        }
    }

    public void startTabletDetailRecipeActivity(Recipe recipe, View transitionView) {
        // The host activity is cast to TabletDetailRecipeActivity, so this fragment may only be
        // placed in that activity. A detached fragment does nothing.
        if (getActivity() != null) {
            ((TabletDetailRecipeActivity) getActivity()).startTabletDetailRecipeActivity(recipe, transitionView);
        }
    }

    @Override
    public void favoriteItemClick(int recipeId, int position) {
        stepsFragmentPresenter.favoriteItemClick(recipeId, position);
    }

    //subscribe to the Event after login
    @Subscribe
    public void handlePostLoginEvent(PostLoginEvent postLoginEvent) {
        // Storing the new login and redrawing every similar-recipe item lets the favorite
        // indicators reflect the user who just logged in.
        this.login = postLoginEvent.getLogin();

        if (similarRecipeAdapter != null) {
            similarRecipeAdapter.setLogin(login);
            similarRecipeAdapter.notifyDataSetChanged();
        }
    }

    //update the fav values of similar recipes in the similarRecipeList
    @Subscribe
    public void updateSimilarRecipeItems(PostRecipeFavoriteEvent postRecipeFavoriteEvent) {
        // Every similar recipe whose id equals the event's recipe id gets the event's favorite
        // count; for example, an event for id 42 with count 7 sets recipe 42's favs to 7. The
        // login is then read again from preferences, and the same list, now updated, is handed
        // back to the adapter.
        if (postRecipeFavoriteEvent != null && similarRecipeAdapter != null) {
            List<Recipe> favouriteRecipes = similarRecipeAdapter.getSimilarRecipes();

            for (Recipe subscribeRecipe : favouriteRecipes) {
                if (subscribeRecipe.getId() == postRecipeFavoriteEvent.getFavObject().getRecipeId()) {
                    subscribeRecipe.getPerformance().setFavs(postRecipeFavoriteEvent.getFavObject().getFavoriteCount());
                }
            }

            //update login object from storage
            this.login = preferences.readUser();
            similarRecipeAdapter.setLogin(login);
            similarRecipeAdapter.setSimilarRecipes(favouriteRecipes);
        }
    }

    @Override
    public void loadSimilarRecipes() {
        stepsFragmentPresenter.loadSimilarRecipes(recipe);
    }

    @Override
    public void setLabelVisibility(int visibility) {
        if (similarRecipeLabel != null) {
            similarRecipeLabel.setVisibility(visibility);
        }
    }

    @Override
    public void setSimilarRecipes(List<Recipe> similarRecipes) {
        // Requires initSimilarRecipeRecycler to have created the adapter.
        this.similarRecipeAdapter.setSimilarRecipes(similarRecipes);
    }

    /**
     * set up grid recycler for similar recipes
     */
    private void initSimilarRecipeRecycler() {
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        similarRecipeRecycler.setNestedScrollingEnabled(false);
        similarRecipeRecycler.setHasFixedSize(true);
        this.similarRecipeAdapter = new SimilarRecipeAdapter();
        similarRecipeRecycler.setAdapter(similarRecipeAdapter);
        similarRecipeRecycler.setLayoutManager(mLayoutManager);
        similarRecipeAdapter.setOnItemClickListener(this);
        similarRecipeAdapter.setOnClickFavoriteSimilarRecipeListener(this);

        // A user is read only when preferences report a login and also hold a stored user.
        // Otherwise login stays null until a PostLoginEvent arrives.
        if (preferences.isLoggedIn() && (preferences.readUser() != null)) {
            this.login = preferences.readUser();
            similarRecipeAdapter.setLogin(preferences.readUser());
        }
    }

    @Override
    public void showErrorToast(String errorText) {
        Toast.makeText(getActivity(), errorText, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showEmailErrorToast() {
        Toast.makeText(getActivity(), getString(R.string.verifyEmail), Toast.LENGTH_LONG).show();
    }

    @Override
    public void addRecipeToFavorites(FavoriteWithIdAndCount favoriteStateRecipe) {
        // Changes only the in-memory login. activateFavorite and deactivateFavorite are the
        // methods here that save the login to preferences.
        login.addRecipeToFavorites(favoriteStateRecipe);
    }

    @Override
    public void removeRecipeFromFavorites(Integer recipeId) {
        login.removeRecipeFromFavorites(recipeId);
    }

    @Override
    public void activateFavorite(Integer favCount, int position) {
        // Updates the visible row in place: the row view at this adapter position supplies the
        // favorite icon and likes counter. The login is then saved, and the new favorite count is
        // written to the recipe and to the adapter's list so that a rebind shows the same number.
        final View row = similarRecipeRecycler.getLayoutManager().findViewByPosition(position);

        final AppCompatImageView favIcon = row.findViewById(R.id.favouriteIndicator);
        final AppCompatTextView likesCounter = row.findViewById(R.id.likesCount);

        preferences.saveFavoritesInApp();

        similarRecipeAdapter.activateFavouriteIcon(favIcon);
        similarRecipeAdapter.setLikesCounter(likesCounter, favCount);
        preferences.save(login);

        Recipe favoriteRecipe = similarRecipeAdapter.getSimilarRecipes().get(position);
        favoriteRecipe.getPerformance().setFavs(favCount);
        similarRecipeAdapter.updateSimilarRecipeList(favoriteRecipe);
        Toast.makeText(getActivity(), "Rezept favorisiert", Toast.LENGTH_LONG).show();
    }

    @Override
    public void deactivateFavorite(Integer favCount, int position) {
        // Mirrors activateFavorite with the inactive icon, except that saveFavoritesInApp is not
        // called.
        final View row = similarRecipeRecycler.getLayoutManager().findViewByPosition(position);

        final AppCompatImageView favIcon = row.findViewById(R.id.favouriteIndicator);
        final AppCompatTextView likesCounter = row.findViewById(R.id.likesCount);

        similarRecipeAdapter.deactivateFavouriteIcon(favIcon);
        similarRecipeAdapter.setLikesCounter(likesCounter, favCount);
        preferences.save(login);

        Recipe favoriteRecipe = similarRecipeAdapter.getSimilarRecipes().get(position);
        favoriteRecipe.getPerformance().setFavs(favCount);
        similarRecipeAdapter.updateSimilarRecipeList(favoriteRecipe);
        Toast.makeText(getActivity(), "Rezept nicht mehr favorisiert", Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLoginDialog() {
        // Offers a login: the positive button opens LoginActivity, and the negative one only
        // dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.login_dialog_message_favorite);
        builder.setTitle(R.string.login_dialog_title);
        builder.setPositiveButton(R.string.anmelden, (dialog, id) -> startActivity(new Intent(getActivity(), LoginActivity.class)));
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}

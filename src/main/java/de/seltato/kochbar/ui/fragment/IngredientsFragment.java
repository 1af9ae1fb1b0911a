/*
 * Shows one recipe's ingredient list for a chosen number of persons, along with its nutrition,
 * price, level, author and date, its category chips, a two-column grid of similar recipes with
 * favourite toggles, and two ad slots. The host must be a DetailRecipeActivity: it supplies the
 * injection component and the starting person count, and it is told about every count change. The
 * recipe must be set through setRecipe or Icepick restore before onCreateView, because view setup
 * reads it. The presenter and the EventBus registration live from onCreateView to onDestroyView;
 * in that window login and favourite events update the similar-recipe adapter.
 */
package de.seltato.kochbar.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;

import de.seltato.kochbar.R;
import de.seltato.kochbar.eventbus.OpenCommentsEvent;
import de.seltato.kochbar.eventbus.PostLoginEvent;
import de.seltato.kochbar.eventbus.PostRecipeFavoriteEvent;
import de.seltato.kochbar.eventbus.RateRecipeClickedEvent;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.UserCookie.FavoriteWithIdAndCount;
import de.seltato.kochbar.model.UserCookie.Login;
import de.seltato.kochbar.mvp.mvpview.IngredientsFragmentView;
import de.seltato.kochbar.mvp.presenter.IngredientsFragmentPresenter;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;
import de.seltato.kochbar.ui.activity.ChipCategorySearchActivity;
import de.seltato.kochbar.ui.activity.DetailRecipeActivity;
import de.seltato.kochbar.ui.activity.LoginActivity;
import de.seltato.kochbar.ui.adapter.IngredientRecyclerAdapter;
import de.seltato.kochbar.ui.adapter.SimilarRecipeAdapter;
import de.seltato.kochbar.util.AnalyticsReportingUtil;
import de.seltato.kochbar.util.EmsAdViewUtil;

import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IngredientsFragment extends TaggedFragment implements IngredientsFragmentView, SimilarRecipeAdapter.OnClickSimilarRecipeItemListener, SimilarRecipeAdapter.OnClickFavoriteSimilarRecipeListener {

    public final static String TAG = "IngredientsFragment";

    @Inject
    KochbarService kochbarService;

    @Inject
    PreferencesHelper preferences;

    @Inject
    IngredientsFragmentPresenter ingredientsFragmentPresenter;

    @BindView(R.id.ingredients_fragment_container)
    NestedScrollView nestedScrollView;

    @BindView(R.id.ems_ad)
    FrameLayout adContainerBottom;

    @BindView(R.id.ad_container_mr)
    FrameLayout adContainerMR;

    @BindView(R.id.recipeInfoPrice)
    AppCompatTextView recipeInfoPrice;

    @BindView(R.id.recipeInfoSkill)
    AppCompatTextView recipeInfoSkill;

    @BindView(R.id.recipeInfoTime)
    AppCompatTextView recipeInfoTime;

    @BindView(R.id.recipeInfoCalories)
    AppCompatTextView recipeInfoCalories;

    @BindView(R.id.recipeInfoCarbs)
    AppCompatTextView recipeInfoCarbs;

    @BindView(R.id.recipeInfoProtein)
    AppCompatTextView recipeInfoProtein;

    @BindView(R.id.recipeInfoFat)
    AppCompatTextView recipeInfoFat;

    @BindView(R.id.recipe_info_text)
    AppCompatTextView infoText;

    @BindView(R.id.numberPersonsTextView)
    AppCompatTextView numberPersonsTextView;

    @BindView(R.id.buttonDecreaseNumberPersons)
    AppCompatImageButton buttonDecreaseNumberPersons;

    @BindView(R.id.detailRecipeDate)
    AppCompatTextView detailRecipeDate;

    @BindView(R.id.detailRecipeAuthor)
    AppCompatTextView detailRecipeAuthor;

    @BindView(R.id.flexbox)
    FlexboxLayout flexbox;

    @BindView(R.id.similar_recipe_recycler)
    RecyclerView similarRecipeRecycler;

    @BindView(R.id.similar_recipe_label)
    AppCompatTextView similarRecipeLabel;

    private Unbinder unbinder;

    /**
     * Singular or plural word for the persons label; refreshNumberPersonTextView rewrites it
     * before each use.
     */
    String persons = "Personen";

    @BindView(R.id.ingredientListRecycler)
    RecyclerView ingredientListRecycler;

    /**
     * Replaced by a new instance on every initiateAdapter call, which happens in onCreateView and
     * again in each onResume.
     */
    IngredientRecyclerAdapter ingredientRecyclerAdapter;

    LinearLayoutManager linearLayoutManager;

    /**
     * Starts from the host activity's count; the buttons stop it at 100 going up and at 1 going
     * down, but the starting value is taken as given.
     */
    int numberPersons;

    // Saved and restored by Icepick
    Recipe recipe;
    /**
     * Null until initRecipeSimilarRecycler runs, which is why the click and event handlers check
     * it.
     */
    private SimilarRecipeAdapter similarRecipeAdapter;
    /**
     * Filled from preferences when a stored user exists, or from a login event; shared with the
     * similar-recipe adapter and written back to preferences after favourite changes.
     */
    private Login login;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_detail_ingredients, container, false);
        // Views are bound first and fields injected next; both must happen before the presenter
        // attach and any view access below. The Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        ((DetailRecipeActivity) Objects.requireNonNull(getActivity())).activityComponent().inject(this);

        ingredientsFragmentPresenter.attachView(this);

        // Registration lets the @Subscribe methods receive events; onDestroyView unregisters, so
        // the two stay paired per view lifetime.
        EventBus.getDefault().register(this);

        // The list sits inside a NestedScrollView, so it scrolls with the page instead of on its
        // own.
        ingredientListRecycler.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(getContext());
        // initiateViews reads numberPersons from the host first, so the label and adapter built
        // next already use that count.
        initiateViews();

        refreshNumberPersonTextView();
        initiateAdapter();

        // The adapter is created before the load is requested, because results reach
        // setSimilarRecipes, which uses the adapter directly.
        initRecipeSimilarRecycler();
        loadSimilarRecipes();

        loadAd();

        return view;
    }

    private void loadAd(){
        // Both containers get a view for the same ad unit path; the calls differ only in the
        // numeric argument and the target container.
        EmsAdViewUtil.createEmsAdViewForContainer(getContext(), 10,
                adContainerBottom, "/6032/kochbar_and/rezepte");

        EmsAdViewUtil.createEmsAdViewForContainer(getContext(), 2,
                adContainerMR, "/6032/kochbar_and/rezepte");
    }

    /**
     * Must be called before the view is created; on state restore the Icepick helper sets the same
     * field instead.
     */
    public void setRecipe(Recipe recipe){
        this.recipe = recipe;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here means the list shows the current recipe and numberPersons again after
        // the fragment returns to the foreground.
        initiateAdapter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown mirrors onCreateView: stop events, detach the presenter, then release the bound
        // views last.
        EventBus.getDefault().unregister(this);
        ingredientsFragmentPresenter.detachView();
        unbinder.unbind();
    }

    @Override
    public void onSimilarRecipeClick(int position, View v) {
        // The position indexes the adapter's current list; the analytics report uses the displayed
        // recipe's name, not the clicked one.
        if (similarRecipeAdapter == null || similarRecipeAdapter.getSimilarRecipes() == null) {
            return;
        }
        AnalyticsReportingUtil.reportSimilarRecipe(getActivity(), recipe.getName(), position);
        startRecipeDetailActivity(similarRecipeAdapter.getSimilarRecipes().get(position));
    }

    public void startRecipeDetailActivity(Recipe recipe) {
        Intent i = new Intent(getActivity(), DetailRecipeActivity.class);
        Bundle bundle = new Bundle();
        // The clicked recipe travels as a Serializable under "recipe", and the isSimilarRecipe
        // flag marks where the new screen was opened from.
        bundle.putSerializable("recipe", recipe);
        bundle.putBoolean("isSimilarRecipe", true);
        i.putExtras(bundle);

        startActivity(i);
    }

    @Subscribe
    public void handlePostLoginEvent(PostLoginEvent event) {
        // The login is stored even when the adapter does not yet exist, so
        // initRecipeSimilarRecycler is not the only source of it.
        login = event.getLogin();

        if(similarRecipeAdapter != null) {
            similarRecipeAdapter.setLogin(login);
            similarRecipeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void favoriteItemClick(int position, int recipeId) {
        // Forwards the item position and recipe id to the presenter unchanged.
        ingredientsFragmentPresenter.favoriteItemClick(position, recipeId);
    }

    /**
     * Updates the favourite counts and the login of the similar recipes.
     */
    @Subscribe
    public void updateSimilarRecipeItems(PostRecipeFavoriteEvent event) {
        // Every similar recipe whose id matches gets the new count; for example, an event for id
        // 42 with count 7 sets favs to 7 on each entry with id 42 and leaves the others alone.
        if(event != null && similarRecipeAdapter != null) {
            List<Recipe> similarRecipes = similarRecipeAdapter.getSimilarRecipes();

            for(int i = 0; similarRecipes != null && i < similarRecipes.size(); i++) {
                Recipe r = similarRecipes.get(i);
                if (r.getId() == event.getFavObject().getRecipeId()) {
                    r.getPerformance().setFavs(event.getFavObject().getFavoriteCount());
                }
            }

            // The login is re-read from preferences rather than taken from the event, so the
            // adapter sees the stored favourites.
            login = preferences.readUser();

            similarRecipeAdapter.setLogin(login);
            similarRecipeAdapter.setSimilarRecipes(similarRecipes);
        }
    }

    @Override
    public void loadSimilarRecipes() {
        // Passes the displayed recipe as it is, null included.
        ingredientsFragmentPresenter.loadSimilarRecipes(recipe);
    }

    @Override
    public void setLabelVisibility(int visibility){
        similarRecipeLabel.setVisibility(visibility);
    }

    @Override
    public void setSimilarRecipes(List<Recipe> recipes){
        // Only valid after initRecipeSimilarRecycler has created the adapter.
        similarRecipeAdapter.setSimilarRecipes(recipes);
    }

    @Override
    public void initiateCategories() {
        // Both early returns leave the existing chips in place instead of clearing them.
        if (this.recipe == null)
            return;

        if (this.recipe.getCategories() == null)
            return;

        // Clearing first means repeated calls, such as after initiateAllCategories, replace the
        // chips instead of adding more.
        flexbox.removeAllViews();

        // At most four category chips are shown (indices 0 to 3). The "more" view is appended only
        // when there are five or more categories.
        int facettes = recipe.getCategories().size();

        // With six categories, i from 0 to 3 adds chips, i 4 adds the collapsed "more" view, and i
        // 5 adds nothing; with four categories no "more" view appears.
        for (int i = 0; i < facettes; i++) {
            if (i < 4) {
                flexbox.addView(ingredientsFragmentPresenter.createCategorieView(recipe.getCategories().get(i), getActivity()));
            } else if (i == 4) {
                flexbox.addView(ingredientsFragmentPresenter.createCategorieMoreView(true, getActivity()));
            }
        }
    }

    @Override
    public void showLoginDialog() {
        // Uses the framework dialog builder, unlike the AppCompat one in onInfoClicked; the
        // positive button opens the login screen.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.login_dialog_message_favorite);
        builder.setTitle(R.string.login_dialog_title);
        builder.setPositiveButton(R.string.anmelden, (DialogInterface dialog, int which) -> {
            Intent i = new Intent(getActivity(), LoginActivity.class);
            startActivity(i);
        });
        builder.setNegativeButton(R.string.cancel, (DialogInterface dialog, int which) -> {
            // close the Dialog
            dialog.dismiss();
        });
        builder.show();
    }

    @Override
    public void addRecipeToFavorites(FavoriteWithIdAndCount newFavorite) {
        // Changes only the in-memory login; preferences.save(login) in activateFavorite and
        // deactivateFavorite writes it out.
        login.addRecipeToFavorites(newFavorite);
    }

    @Override
    public void removeRecipeFromFavorites(Integer favId) {
        login.removeRecipeFromFavorites(favId);
    }

    @Override
    public void activateFavorite(Integer favoriteCount, int position) {
        // The on-screen item view is looked up by adapter position so its icon and counter can be
        // changed directly, without rebinding the row.
        View v = similarRecipeRecycler.getLayoutManager().findViewByPosition(position);

        AppCompatImageView favouriteIndicator = v.findViewById(R.id.favouriteIndicator);
        AppCompatTextView likesCounter = v.findViewById(R.id.likesCount);

        preferences.saveFavoritesInApp();

        similarRecipeAdapter.activateFavouriteIcon(favouriteIndicator);
        similarRecipeAdapter.setLikesCounter(likesCounter, favoriteCount);
        preferences.save(login);

        // Update the stored recipe with the new favourite count.
        final Recipe recipe = similarRecipeAdapter.getSimilarRecipes().get(position);
        recipe.getPerformance().setFavs(favoriteCount);
        // Storing the count in the adapter's recipe keeps later rebinds consistent with the icon
        // and counter changed above.
        similarRecipeAdapter.updateSimilarRecipeList(recipe);

        Toast.makeText(getActivity(), "Rezept favorisiert", Toast.LENGTH_LONG).show();
    }

    @Override
    public void deactivateFavorite(Integer favoriteCount, int position) {
        // Mirrors activateFavorite, except that it does not call saveFavoritesInApp.
        View v = similarRecipeRecycler.getLayoutManager().findViewByPosition(position);

        AppCompatImageView favouriteIndicator = v.findViewById(R.id.favouriteIndicator);
        AppCompatTextView likesCounter = v.findViewById(R.id.likesCount);

        similarRecipeAdapter.deactivateFavouriteIcon(favouriteIndicator);
        similarRecipeAdapter.setLikesCounter(likesCounter, favoriteCount);
        preferences.save(login);

        // Update the stored recipe with the new favourite count.
        final Recipe recipe = similarRecipeAdapter.getSimilarRecipes().get(position);
        recipe.getPerformance().setFavs(favoriteCount);
        similarRecipeAdapter.updateSimilarRecipeList(recipe);

        Toast.makeText(getActivity(), "Rezept nicht mehr favorisiert", Toast.LENGTH_LONG).show();
    }

    @Override
    public void showEmailErrorToast() {
        Toast.makeText(getActivity(),
                getString(R.string.verifyEmail), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showErrorToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void startSearchActivityWithCategory(String searchtext, int searchCategoryId) {
        Intent i = new Intent(getActivity(), ChipCategorySearchActivity.class);

        Bundle bundle = new Bundle();
        // The search screen reads the query text and the category id from these two extras.
        bundle.putString("searchQuery", searchtext);
        bundle.putInt("searchCategoryId", searchCategoryId);
        i.putExtras(bundle);

        startActivity(i);
    }

    @Override
    public void initiateAllCategories() {
        // Unlike initiateCategories there is no null check, so the recipe and its categories must
        // already be set.
        flexbox.removeAllViews();

        int facetteAmount = recipe.getCategories().size();

        // The loop runs one step past the list: six categories give six chips, and then, at i 6,
        // the "more" view with false as its flag.
        for (int i = 0; i <= facetteAmount; i++) {
            if (i < facetteAmount) {
                flexbox.addView(ingredientsFragmentPresenter.createCategorieView(recipe.getCategories().get(i), getActivity()));
            } else if (i == facetteAmount) {
                flexbox.addView(ingredientsFragmentPresenter.createCategorieMoreView(false, getActivity()));
            }
        }
    }

    @OnClick(R.id.buttonIncreaseNumberPersons)
    public void onIncreaseClicked() {
        // At 100 the click still refreshes the label and pushes the unchanged count.
        if (numberPersons < 100) {
            numberPersons++;
        }
        refreshNumberPersonTextView();
        // The host activity is updated as well, so a rebuilt view reads back the chosen count
        // through getNumberPersons.
        ingredientRecyclerAdapter.setNumberPersons(numberPersons);
        ((DetailRecipeActivity) Objects.requireNonNull(getActivity())).setNumberPerson(numberPersons);
    }

    @OnClick(R.id.buttonDecreaseNumberPersons)
    public void onDecreaseClicked() {
        // The floor is 1; at 1 the click re-sends the same value.
        if(numberPersons > 1){
            numberPersons--;
        }

        refreshNumberPersonTextView();
        ingredientRecyclerAdapter.setNumberPersons(numberPersons);
        ((DetailRecipeActivity) Objects.requireNonNull(getActivity())).setNumberPerson(numberPersons);
    }

    private void initiateAdapter(){
        // Each call builds a new adapter for the recipe's own person count, then shows the chosen
        // numberPersons.
        ingredientRecyclerAdapter = new IngredientRecyclerAdapter(recipe.getIngredients(), getContext(), recipe.getPersons());
        ingredientRecyclerAdapter.setNumberPersons(numberPersons);
        ingredientListRecycler.setHasFixedSize(true);
        ingredientListRecycler.setAdapter(ingredientRecyclerAdapter);
        // The same layout manager instance is reused across rebuilds. For a recipe for 4 with
        // numberPersons 2, the adapter receives 4 in its constructor and then 2.
        ingredientListRecycler.setLayoutManager(linearLayoutManager);
    }

    private void initiateViews() {
        // The count must be read first, because later steps in onCreateView use it.
        getNumberPersons();
        initiateCategories();
        initiateRecipeInfo();
    }

    @OnClick(R.id.detailRecipeInfoButton)
    public void onInfoClicked() {
        // The empty OK handler only closes the dialog, which buttons do by default.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                Objects.requireNonNull(getActivity()),
                R.style.AppCompatAlertDialogStyle
        );

        builder.setTitle(getString(R.string.recipe_info_title))
                .setMessage(getString(R.string.nutrition_info))
                .setPositiveButton(getString(R.string.ok_confirmation), (dialog, which) -> {})
                .show();
    }

    @OnClick(R.id.button_call_to_action_rating)
    public void onCallToActionRating() {
        // The analytics report comes first, then the event for any subscriber that opens the
        // rating flow.
        AnalyticsReportingUtil.reportCallToActionModule(getActivity(), "Bewerten");
        EventBus.getDefault().post(new RateRecipeClickedEvent());
    }

    @OnClick(R.id.button_call_to_action_comment)
    public void onCallToActionComment() {
        AnalyticsReportingUtil.reportCallToActionModule(getActivity(), "Kommentieren");
        EventBus.getDefault().post(new OpenCommentsEvent());
    }

    private void initiateRecipeInfo() {
        // The defaults are empty strings, not "0": with no nutrition facts, calories show as ""
        // and the other values go through their format strings with an empty argument, while a
        // real 0 shows "k.A.".
        String kcal = "";
        String carb = "";
        String protein = "";
        String fat = "";
        String time = "";
        String user = "";
        String date = "";

        if (recipe.getNutitionFacts() != null) {
            kcal = String.valueOf(recipe.getNutitionFacts().getCalories());
            carb = String.valueOf(recipe.getNutitionFacts().getCarb());
            protein = String.valueOf(recipe.getNutitionFacts().getProtein());
            fat = String.valueOf(recipe.getNutitionFacts().getFat());
        }

        if (recipe.getCookingTime() != null) {
            time = String.valueOf(recipe.getCookingTime().getTotal());
        }

        if (recipe.getUserName() != null) {
            user = recipe.getUserName();
        }

        if (recipe.getPublishDate() != null) {
            date = recipe.getPublishDate().getShortDate();
        }

        // The leading space separates the name from the label text in front of it.
        detailRecipeAuthor.setText(" " + user);
        detailRecipeDate.setText(String.format(getResources().getString(R.string.recipe_info_date), date));

        // The "0" check compares the String.valueOf text, so only a value that prints exactly as
        // "0" shows "k.A.".
        if (kcal.equals("0")) {
            recipeInfoCalories.setText("k.A.");
        } else {
            recipeInfoCalories.setText(kcal);
        }

        if (carb.equals("0")) {
            recipeInfoCarbs.setText("k.A.");
        } else {
            recipeInfoCarbs.setText(String.format(getResources().getString(R.string.recipe_info_carbs), carb));
        }
        if (protein.equals("0")) {
            recipeInfoProtein.setText("k.A.");
        } else {
            recipeInfoProtein.setText(String.format(getResources().getString(R.string.recipe_info_protein), protein));
        }
        if (fat.equals("0")) {
            recipeInfoFat.setText("k.A.");
        } else {
            recipeInfoFat.setText(String.format(getResources().getString(R.string.recipe_info_fat), fat));
        }
        if (time.equals("0")) {
            recipeInfoTime.setText("k.A.");
        } else {
            recipeInfoTime.setText(String.format(getResources().getString(R.string.recipe_info_time), time));
        }

        String price;
        // Codes 1 to 3 map to price words; any other value, 0 included, shows "k.A.". The level
        // switch below works the same way.
        switch (recipe.getPrice()) {
            case 1:
                price = "Günstig";
                break;
            case 2:
                price = "Mittelpreisig";
                break;
            case 3:
                price = "Teuer";
                break;
            default:
                price = "k.A.";
        }

        String level;
        switch (recipe.getLevel()) {
            case 1:
                level = "Leicht";
                break;
            case 2:
                level = "Mittel";
                break;
            case 3:
                level = "Schwer";
                break;
            default:
                level = "k.A.";
        }

        recipeInfoPrice.setText(price);
        recipeInfoSkill.setText(level);
    }

    private void getNumberPersons() {
        // Assigns the field instead of returning it; the cast requires the host to be a
        // DetailRecipeActivity.
        numberPersons = ((DetailRecipeActivity) getActivity()).getNumberPerson();
    }

    private void refreshNumberPersonTextView() {
        // A count of 1 gives "Person"; 0, 2 or any other value gives "Personen". The count and the
        // word fill the person_amount string.
        if(numberPersons == 1) {
            persons = "Person";
        } else {
            persons = "Personen";
        }
        numberPersonsTextView.setText(getResources().getString(R.string.person_amount, String.valueOf(numberPersons), persons));
    }

    private void initRecipeSimilarRecycler() {
        // Two columns, and scrolling is left to the outer scroll view, as with the ingredient
        // list.
        GridLayoutManager similarRecipeRecyclerGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        similarRecipeRecycler.setNestedScrollingEnabled(false);
        similarRecipeRecycler.setHasFixedSize(true);

        similarRecipeAdapter = new SimilarRecipeAdapter();
        similarRecipeRecycler.setAdapter(similarRecipeAdapter);
        similarRecipeRecycler.setLayoutManager(similarRecipeRecyclerGridLayoutManager);
        similarRecipeAdapter.setOnItemClickListener(this);

        similarRecipeAdapter.setOnClickFavoriteSimilarRecipeListener(this);

        // Without a stored logged-in user, the adapter gets no login here and the field keeps
        // whatever value it had.
        if(preferences.isLoggedIn() && preferences.readUser() != null) {
            login = preferences.readUser();
            similarRecipeAdapter.setLogin(preferences.readUser());
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}

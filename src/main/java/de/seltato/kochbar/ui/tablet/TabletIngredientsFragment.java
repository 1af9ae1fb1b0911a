/*
 * Fills a tablet recipe detail page: onCreateView binds the views, gets the presenter injected
 * from the host TabletDetailRecipeActivity, registers on EventBus, and then draws ratings,
 * favorites, the image/video gallery, category chips, nutrition info and the ingredient list from
 * the recipe field. The recipe must already be non-null when the view is created, because
 * initiateViews and initiateAdapter dereference it unchecked; recipeVideo and topRecipe are
 * optional extras set the same way. The serving count is shared with the host activity: it is read
 * from it on creation, written back on every plus or minus click, and used to rescale ingredient
 * amounts before the shopping-list dialog opens. The presenter answers favorite requests through
 * the view callbacks, and onDestroyView undoes the registrations made in onCreateView.
 */
package de.seltato.kochbar.ui.tablet;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.R;
import de.seltato.kochbar.domain.store.PreferenceHelper;
import de.seltato.kochbar.domain.store.UserHelper;
import de.seltato.kochbar.eventbus.ImageIndexFromGallery;
import de.seltato.kochbar.eventbus.PostLoginEvent;
import de.seltato.kochbar.eventbus.PostRecipeFavoriteEvent;
import de.seltato.kochbar.eventbus.PostRecipeRatedEvent;
import de.seltato.kochbar.eventbus.StartVideoEvent;
import de.seltato.kochbar.firebase.FirebaseAnalyticsHelper;
import de.seltato.kochbar.model.Category;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.RecipeImage;
import de.seltato.kochbar.model.RecipeIngredient;
import de.seltato.kochbar.model.RecipeVideo;
import de.seltato.kochbar.model.TopRecipe;
import de.seltato.kochbar.mvp.mvpview.TabletDetailRecipeMvpView;
import de.seltato.kochbar.mvp.presenter.TabletDetailRecipePresenter;
import de.seltato.kochbar.ui.activity.ChipCategorySearchActivity;
import de.seltato.kochbar.ui.activity.LoginActivity;
import de.seltato.kochbar.ui.adapter.GalleryPagerAdapter;
import de.seltato.kochbar.ui.adapter.IngredientRecyclerAdapter;
import de.seltato.kochbar.ui.fragment.AddRecipeToShoppingListDialogFragment;
import de.seltato.kochbar.ui.fragment.TaggedFragment;
import de.seltato.kochbar.util.AnalyticsReportingUtil;
import de.seltato.kochbar.util.EmsAdViewUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.subscriptions.CompositeSubscription;

public class TabletIngredientsFragment extends TaggedFragment implements TabletDetailRecipeMvpView {

    public static final String TAG = "IngredientsFragment";

    /**
     * Package-private so the Icepick state class in this package can read and assign it directly.
     */
    Recipe recipe;

    /**
     * When non-null, its thumbnail becomes gallery page 0 and the play button is shown there.
     */
    private RecipeVideo recipeVideo;
    /**
     * When non-null, the editorial box is shown with its text and starts collapsed.
     */
    private TopRecipe topRecipe;

    @BindView(R.id.ems_ad)
    FrameLayout adContainer;

    @BindView(R.id.detailRecipeAuthor)
    AppCompatTextView detailRecipeAuthor;

    @BindView(R.id.detailRecipeDate)
    AppCompatTextView detailRecipeDate;

    @BindView(R.id.recipeRating)
    AppCompatTextView detailRecipeRating;

    @BindView(R.id.detail_recipe_favs)
    AppCompatTextView detailRecipeFavs;

    @BindView(R.id.recipe_detail_fav_icon)
    AppCompatImageView smallFavIcon;

    @BindView(R.id.recipeInfoCalories)
    AppCompatTextView recipeInfoCalories;

    @BindView(R.id.recipeInfoCarbs)
    AppCompatTextView recipeInfoCarbs;

    @BindView(R.id.recipeInfoProtein)
    AppCompatTextView recipeInfoProtein;

    @BindView(R.id.recipeInfoFat)
    AppCompatTextView recipeInfoFat;

    @BindView(R.id.recipeInfoTime)
    AppCompatTextView recipeInfoTime;

    @BindView(R.id.recipeInfoPrice)
    AppCompatTextView recipeInfoPrice;

    @BindView(R.id.recipeInfoSkill)
    AppCompatTextView recipeInfoSkill;

    @BindView(R.id.indicator)
    CircleIndicator indicator;

    @BindView(R.id.image_gallery_view_pager)
    ViewPager viewPagerGallery;

    @BindView(R.id.view_pager_gallery_play_button)
    AppCompatImageView playButton;

    @BindView(R.id.editorial_wrapper)
    RelativeLayout editorialWrapper;

    @BindView(R.id.editorial_text)
    AppCompatTextView editorialText;

    @BindView(R.id.ingredientListRecycler)
    RecyclerView ingredientListRecycler;

    @BindView(R.id.numberPersonsTextView)
    AppCompatTextView numberPersonsTextView;

    @BindView(R.id.ratingWrapper)
    LinearLayout ratingWrapper;

    @BindView(R.id.recipeInfoTextView)
    AppCompatTextView recipeInfoTextView;

    @BindView(R.id.buttonDecreaseNumberPersons)
    AppCompatImageButton buttonDecreaseNumberPersons;

    @BindView(R.id.flexbox)
    FlexboxLayout flexbox;

    @BindView(R.id.expand_image_view)
    AppCompatImageView expandImage;

    @BindView(R.id.recipe_info_text)
    AppCompatTextView infoText;

    @BindView(R.id.ingredients_fragment_container)
    NestedScrollView nestedScrollView;

    /**
     * Injected from the host activity's component in onCreateView, attached there and detached in
     * onDestroyView.
     */
    @Inject
    TabletDetailRecipePresenter ingredientsFragmentPresenter;

    /**
     * Created in onCreateView and unsubscribed in onDestroyView.
     */
    private CompositeSubscription compositeSubscription;
    private Unbinder unbinder;

    //Controller for displaying ingredients
    LinearLayoutManager linearLayoutManager;
    IngredientRecyclerAdapter ingredientRecyclerAdapter;

    /**
     * Word placed after the count in the label; refreshNumberPersonTextView switches it between
     * singular and plural.
     */
    String persons = "Personen";
    /**
     * Current serving count, read from the host activity in initiateViews and kept within 1 to 100
     * by the click handlers.
     */
    int numberPersons;

    //Storing view height for later animation
    private int height;

    /**
     * Scratch array for the five star drawables used by setRating; each slot is put back to
     * inactive after it is applied.
     */
    protected Integer[] images = new Integer[5];

    @OnClick(R.id.buttonIncreaseNumberPersons)
    public void onIncreaseClicked() {
        // Upper bound of 100: at 100 the click leaves the count unchanged, but the label, adapter
        // and activity are still refreshed.
        if (numberPersons < 100) {
            numberPersons = numberPersons + 1;
        }
        refreshNumberPersonTextView();
        // The adapter and the host activity both receive the count, so the list rescales and the
        // activity keeps the shared value.
        ingredientRecyclerAdapter.setNumberPersons(numberPersons);
        ((TabletDetailRecipeActivity)getActivity()).setNumberPerson(numberPersons);
    }

    @OnClick(R.id.buttonDecreaseNumberPersons)
    public void onDecreaseClicked() {
        // Lower bound of 1, so the count never reaches zero; at 1 the views are refreshed anyway.
        if (numberPersons > 1) {
            numberPersons = numberPersons - 1;
        }
        refreshNumberPersonTextView();
        ingredientRecyclerAdapter.setNumberPersons(numberPersons);
        ((TabletDetailRecipeActivity)getActivity()).setNumberPerson(numberPersons);
    }

    @OnClick(R.id.addToShoppingListButton)
    public void onShoppingListClicked() {
        handleOnMenuShoppingListClicked();
    }

    @OnClick(R.id.recipeInfoButton)
    public void onInfoClicked() {
        // Static info dialog; the positive listener is empty because an AlertDialog button
        // dismisses the dialog by itself.
        new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.recipe_info_title))
                .setMessage(getString(R.string.nutrition_info))
                .setPositiveButton(getString(R.string.ok_confirmation), (dialog, which) -> {
                })
                .show();
    }

    @OnClick(R.id.expand_button)
    public void onExpandClicked() {
        // The text's visibility acts as the toggle state: visible means expanded, so the click
        // collapses it; otherwise it expands.
        if(editorialText.getVisibility() == View.VISIBLE) collapseText();
        else expandText();
    }


    @OnClick(R.id.detail_recipe_fav_wrapper)
    public void onRecipeLikeClicked() {
        // The presenter handles the favorite request and reports back through the view callbacks
        // below, such as showLoginDialog, updateFavoritedView or the toasts.
        ingredientsFragmentPresenter.loadFavoriteRecipe(recipe);
    }

    @OnClick(R.id.ingredients_ratingbar_wrapper)
    public void onRatingClicked() {
        ((TabletDetailRecipeActivity)getActivity()).showRecipeRatingDialog();
    }

    @Subscribe
    public void handlePostLoginEvent(PostLoginEvent postLoginEvent) {
        // After a login the favorite state is queried again so the icon matches the signed-in
        // account.
        if (UserHelper.isLoggedIn(KochbarApplication.getApp())) {
            ingredientsFragmentPresenter.isRecipeAlreadyFavorite(recipe.getId());
        }
    }

    @Subscribe
    public void handleImageIndexFromGalleryEvent(ImageIndexFromGallery imageIndexFromGallery) {
        // Returns early when the pager field is null, as it is before binding.
        if (viewPagerGallery == null) {
            return;
        }
        viewPagerGallery.setCurrentItem(imageIndexFromGallery.getImageIndex());
    }

    @Subscribe
    public void updateFavCounts(PostRecipeFavoriteEvent event) {
        if(UserHelper.isLoggedIn(KochbarApplication.getApp())) {
            // Writes the new count into the recipe model, shows it, and then re-checks the
            // favorite state so the icon matches.
            recipe.getPerformance().setFavs(event.getFavObject().getFavoriteCount());
            detailRecipeFavs.setText(String.valueOf(recipe.getPerformance().getFavs()));
            ingredientsFragmentPresenter.isRecipeAlreadyFavorite(recipe.getId());
        }
    }

    @Subscribe
    public void handlePostRecipeRatedEvent(PostRecipeRatedEvent postRecipeRatedEvent) {
        // Rating events for other recipes are ignored.
        if (recipe.getId() == postRecipeRatedEvent.getRecipeId()) {
            detailRecipeRating.setText(String.valueOf(postRecipeRatedEvent.getNumberOfRatings()));

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tablet_fragment_detail_ingredients, container, false);
        // Binding must come first, because every later step uses the bound views.
        unbinder = ButterKnife.bind(this, view);

        ((TabletDetailRecipeActivity)getActivity()).activityComponent().inject(this);
        // Attaching needs the presenter injected on the line before.
        ingredientsFragmentPresenter.attachView(this);
        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers receive
        // events only while the view exists.
        EventBus.getDefault().register(this);

        compositeSubscription = new CompositeSubscription();

        // The list sits inside a NestedScrollView; with its own nested scrolling off, the outer
        // view scrolls the whole page.
        ingredientListRecycler.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(getContext());

        // The play button only posts a StartVideoEvent; starting the video is left to whichever
        // subscriber handles that event.
        playButton.setOnClickListener(view1 -> {
            StartVideoEvent startVideoEvent = new StartVideoEvent();
            EventBus.getDefault().post(startVideoEvent);
        });

        // Order matters: initiateViews loads numberPersons from the activity before the label
        // refresh and the adapter creation read it.
        initiateViews();
        refreshNumberPersonTextView();
        initiateAdapter();

        loadAd();

        return view;
    }

    private void loadAd() {
        EmsAdViewUtil.createEmsAdViewForContainer(
                getContext(),
                2,
                adContainer,
                "/0000/ad_unit_placeholder");
    }

    /**
     * Views are filled from the recipe only in onCreateView, so this must be called before the
     * view is created to affect what is shown.
     */
    public void setRecipe(Recipe recipe) {
        this.recipe = recipe;
    }

    public void setRecipeVideo(RecipeVideo recipeVideo) {
        this.recipeVideo = recipeVideo;
    }

    public void setTopRecipe(TopRecipe topRecipe) {
        this.topRecipe = topRecipe;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbind keeps event handlers from running against unbound views.
        EventBus.getDefault().unregister(this);
        compositeSubscription.unsubscribe();
        ingredientsFragmentPresenter.detachView();
        unbinder.unbind();
    }

    /**
     * Shows at most the first four categories. The "more" chip is added only when there are five
     * or more. For example, seven categories give chips 0 to 3, then one "more" chip.
     */
    public void initiateCategories() {
        // A null recipe or category list leaves the chip area untouched.
        if (recipe == null) {
            return;
        }
        if (recipe.getCategories() == null) {
            return;
        }
        // Cleared first, because this also runs when the "less" chip collapses the full list.
        flexbox.removeAllViews();
        int categorieSize = recipe.getCategories().size();
        for (int i = 0; i < categorieSize; i++) {
            if (i < 4) {
                flexbox.addView(createCategorieView(recipe.getCategories().get(i)));
            } else if (i == 4) {
                flexbox.addView(createCategorieMoreView(true));
            }
        }
    }

    @Override
    public void showLoginDialog() {
        // Uses the platform AlertDialog, unlike the AppCompat builder in onInfoClicked.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());

        builder.setMessage(R.string.login_dialog_message_favorite);
        builder.setTitle(R.string.login_dialog_title);
        builder.setPositiveButton(R.string.anmelden, (dialog, which) -> {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
        });
        builder.show();
    }

    /**
     * Opens the category search with the chip's name and id as extras under searchQuery and
     * searchCategoryId.
     */
    public void startSearchActivityWithCategory(String categoryName, int categoryId) {
        Intent categorySearchIntent = new Intent(getActivity(), ChipCategorySearchActivity.class);
        Bundle searchParameters = new Bundle();
        searchParameters.putString("searchQuery", categoryName);
        searchParameters.putInt("searchCategoryId", categoryId);
        categorySearchIntent.putExtras(searchParameters);
        startActivity(categorySearchIntent);
    }

    /**
     * Shows every category followed by a "less" chip; the loop runs to categorieSize inclusive so
     * its last pass adds that chip, e.g. seven categories give chips 0 to 6 and then "less" at i =
     * 7. It is reached only from the "more" chip, which initiateCategories adds after its null
     * checks.
     */
    public void initiateAllCategories() {
        flexbox.removeAllViews();
        int categorieSize = recipe.getCategories().size();
        for (int i = 0; i <= categorieSize; i++) {
            if (i < categorieSize) {
                flexbox.addView(createCategorieView(recipe.getCategories().get(i)));
            } else if (i == categorieSize) {
                flexbox.addView(createCategorieMoreView(false));
            }
        }
    }

    @Override
    public void sendFirebaseCategories(String userId, List<String> recipeIds) {
        // Reports the recipe name together with the given recipe ids to Firebase analytics.
        FirebaseAnalyticsHelper.getInstance(getActivity()).likeRecipeName(recipe.getName(), recipeIds);
    }

    @Override
    public void recipeFavoredToast() {
        Toast.makeText(getActivity(), getString(R.string.recipe_now_favorite), Toast.LENGTH_LONG).show();
    }

    @Override
    public void recipeUnfavoredToast() {
        Toast.makeText(getActivity(), getString(R.string.recipe_now_not_favorite), Toast.LENGTH_LONG).show();
    }

    @Override
    public void updateFavoritedView() {
        // Active heart icon for the favored state; updateViewsUnfavored restores the plain one.
        smallFavIcon.setImageResource(R.drawable.ic_like_small_active);
    }

    @Override
    public void displayParticles() {
        ((TabletDetailRecipeActivity)getActivity()).displayParticles(smallFavIcon);
    }

    @Override
    public void updateViewsUnfavored() {
        smallFavIcon.setImageResource(R.drawable.ic_like_small);
    }

    @Override
    public void showUnexpectedErrorToast() {
        Toast.makeText(getActivity(), getString(R.string.recipe_favorite_error_message), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showEmailNotVerifiedToast() {
        Toast.makeText(getActivity(), getString(R.string.verifyEmail), Toast.LENGTH_LONG).show();
    }

    @Override
    public void reportRecipeFavored() {
        // On favoring, the like is reported to analytics and the favorites are also saved through
        // PreferenceHelper.
        AnalyticsReportingUtil.reportDetailRecipeLike(getActivity(), recipe.getName());
        PreferenceHelper.saveFavoritesInApp(getActivity());
    }

    @Override
    public void reportRecipeUnfavored() {
        AnalyticsReportingUtil.reportDetailRecipeUnlike(getActivity(), recipe.getName());
    }

    @Override
    public void showAppRatingDialogInActivity() {
        ((TabletDetailRecipeActivity)getActivity()).showAppRatingDialog();
    }

    private void initiateAdapter() {
        // Built with the serving count loaded by initiateViews; later changes reach it through
        // setNumberPersons.
        ingredientRecyclerAdapter = new IngredientRecyclerAdapter(recipe.getIngredients(), getContext(), numberPersons);
        ingredientListRecycler.setHasFixedSize(true);
        ingredientListRecycler.setAdapter(ingredientRecyclerAdapter);
        // The layout manager was created in onCreateView before this runs.
        ingredientListRecycler.setLayoutManager(linearLayoutManager);
    }

    private void initiateViews() {
        if (topRecipe != null) {
            showTopRecipeText();
        }

        // The presenter answers through the favored or unfavored view callbacks, which set the
        // heart icon.
        ingredientsFragmentPresenter.isRecipeAlreadyFavorite(recipe.getId());
        detailRecipeRating.setText(String.valueOf(recipe.getPerformance().getVotes()));
        detailRecipeFavs.setText(String.valueOf(recipe.getPerformance().getFavs()));
        // Draws the rating as stars in the first five children of ratingWrapper.
        setRating(recipe.getPerformance().getRating(), ratingWrapper);
        recipeInfoTextView.setText(recipe.getInfo());

        initGalleryAdapter();
        // Must run before refreshNumberPersonTextView and initiateAdapter, which onCreateView
        // calls after this method.
        getNumberPersons();
        initiateCategories();
        initiateRecipeInfo();
    }

    /**
     * When a video exists, its thumbnail is inserted at index 0 of a copy of the recipe's image
     * list, so page 0 is the video page.
     */
    private void initGalleryAdapter() {
        // A copy, so inserting the video thumbnail leaves the recipe's own list unchanged; null
        // images give an empty list.
        List<RecipeImage> galleryImages = recipe.getImages() != null
                ? new ArrayList<>(recipe.getImages()) : new ArrayList<>();
        if(recipeVideo != null) {
            RecipeImage recipeImage = new RecipeImage();
            recipeImage.setImage16to9(recipeVideo.getImageUrl());
            recipeImage.setDescription(recipeVideo.getVideoName());
            // Inserting at index 0 makes the video the first page; the play button is shown
            // because that page is the one displayed.
            galleryImages.add(0, recipeImage);
            playButton.setVisibility(View.VISIBLE);
        }

        GalleryPagerAdapter galleryPagerAdapter = new GalleryPagerAdapter(getChildFragmentManager(), galleryImages, recipeVideo, recipe.getUrl());
        viewPagerGallery.setAdapter(galleryPagerAdapter);
        viewPagerGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                AnalyticsReportingUtil.reportGallerySwipe(getActivity(), position);
                // The play button appears only on page 0, and there only when a video exists.
                if (position != 0) {
                    playButton.setVisibility(View.GONE);
                } else {
                    if (recipeVideo != null) {
                        playButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        // A gallery with exactly one page gets no indicator dots.
        if(galleryPagerAdapter.getCount() != 1) {
            indicator.setViewPager(viewPagerGallery);
        }
        // Above ten pages the dots are aligned to the start instead of keeping their default
        // gravity.
        if(galleryPagerAdapter.getCount() > 10) {
            indicator.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
        // With no images and no video the pager is hidden entirely.
        if (galleryPagerAdapter.getCount() == 0) {
            viewPagerGallery.setVisibility(View.GONE);
        }
    }

    private void initiateRecipeInfo() {
        // Each value stays empty when its source object is null; only a value whose text is
        // exactly "0" is later replaced with "k.A.".
        String calories = "";
        String carbs = "";
        String protein = "";
        String fat = "";
        String time = "";
        String author = "";
        String date = "";

        //fill with actual values
        if (recipe.getNutitionFacts() != null) {
            calories = String.valueOf(recipe.getNutitionFacts().getCalories());
            carbs = String.valueOf(recipe.getNutitionFacts().getCarb());
            protein = String.valueOf(recipe.getNutitionFacts().getProtein());
            fat = String.valueOf(recipe.getNutitionFacts().getFat());
        }

        if (recipe.getCookingTime() != null) {
            time = String.valueOf(recipe.getCookingTime().getTotal());
        }

        if (recipe.getUserName() != null) {
            author = recipe.getUserName();
        }

        if (recipe.getPublishDate() != null) {
            date = recipe.getPublishDate().getShortDate();
        }

        // The author text gets a leading space before it is shown.
        author = " " + author;
        detailRecipeAuthor.setText(author);
        detailRecipeDate.setText(String.format(getResources().getString(R.string.recipe_info_date),date));

        // Calories are shown as the bare number, while carbs, protein, fat and time are wrapped in
        // their format resources.
        if (calories.equals("0")) {
            calories = "k.A.";
        }
        recipeInfoCalories.setText(calories);
        if (carbs.equals("0")) {
            String s = "k.A.";
            recipeInfoCarbs.setText(s);
        } else {
            recipeInfoCarbs.setText(String.format(getResources().getString(R.string.recipe_info_carbs),carbs));
        }

        if (protein.equals("0")) {
            String s = "k.A.";
            recipeInfoProtein.setText(s);
        } else {
            recipeInfoProtein.setText(String.format(getResources().getString(R.string.recipe_info_protein),protein));
        }

        if (fat.equals("0")) {
            String s = "k.A.";
            recipeInfoFat.setText(s);
        } else {
            recipeInfoFat.setText(String.format(getResources().getString(R.string.recipe_info_fat),fat));
        }

        if (time.equals("0")) {
            String s = "k.A.";
            recipeInfoTime.setText(s);
        } else {
            recipeInfoTime.setText(String.format(getResources().getString(R.string.recipe_info_time),time));
        }
        String price;
        String skill;

        //set cost
        switch (recipe.getPrice()) {
            case 1:
                price = "G\u00fcnstig";
                break;
            case 2:
                price = "Mittelpreisig";
                break;
            case 3:
                price = "Teuer";
                break;
            default:
                price = "k.A.";
                break;
        }

        //set skill
        switch (recipe.getLevel()) {
            case 1:
                skill = "Leicht";
                break;
            case 2:
                skill = "Mittel";
                break;
            case 3:
                skill = "Schwer";
                break;
            default:
                skill = "k.A.";
                break;
        }

        recipeInfoPrice.setText(price);
        recipeInfoSkill.setText(skill);
    }

    private void getNumberPersons() {
        // The count lives in the host activity, which the plus and minus handlers update through
        // setNumberPerson.
        numberPersons = ((TabletDetailRecipeActivity)getActivity()).getNumberPerson();
    }

    private void refreshNumberPersonTextView() {
        // Example: 1 gives "1 Person", while 2 gives "2 Personen", with both parts passed into the
        // person_amount resource.
        if (numberPersons == 1) {
            persons = "Person";
        } else {
            persons = "Personen";
        }
        numberPersonsTextView.setText(getResources().getString(R.string.person_amount, String.valueOf(numberPersons), persons));
    }

    private void collapseText() {
        expandImage.setImageResource(R.drawable.ic_expand_less_black_24dp);
        // The icon is swapped and rotated; fill-after keeps the rotated end state instead of
        // snapping back.
        final Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_animation);
        myAnim.setFillEnabled(true);
        myAnim.setFillAfter(true);
        expandImage.startAnimation(myAnim);
        collapse(editorialText);
    }

    private void showTopRecipeText() {
        editorialWrapper.setVisibility(View.VISIBLE);
        editorialText.setText(topRecipe.getTopRecipeText());
        // Once the text is laid out, its height is stored for expand, the listener removes itself
        // so it runs once, and the text is hidden so the box starts collapsed.
        editorialText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                height = editorialText.getHeight();
                editorialText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                editorialText.setVisibility(View.GONE);
            }
        });

    }

    private void expandText() {
        expandImage.setImageResource(R.drawable.ic_expand_more_black_24dp);
        final Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_animation);
        myAnim.setFillEnabled(true);
        myAnim.setFillAfter(true);
        expandImage.startAnimation(myAnim);
        expand(editorialText);
    }

    private void collapse(final View v) {
        // Starts from the current measured height and shrinks linearly with interpolated time,
        // e.g. 300 px at time 0.5 gives 150 px.
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Within 0.01 of the end the view is hidden instead of being left at a height near
                // zero.
                if (Math.abs(interpolatedTime - 1) < 0.01) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        setupAnimation(v, a, initialHeight);
    }

    private void setupAnimation(View v, Animation a, int initialHeight) {
        // Duration is the height in dp times 3 ms: 300 px at density 2 gives 300 / 2 * 3 = 450 ms.
        // The cast drops any fraction of the density, and a height of 0 gives a duration of 0.
        long anim_duration = (long) initialHeight / (long) v.getContext().getResources().getDisplayMetrics().density * 3L;
        a.setDuration(anim_duration);
        a.setInterpolator(new AccelerateDecelerateInterpolator());
        v.startAnimation(a);
    }

    private void expand(final View v) {
        // Made visible at a height of 1 first, so the first frame starts from nearly nothing
        // instead of full height.
        v.setVisibility(View.VISIBLE);
        // Uses the height measured by the listener in showTopRecipeText, so expanding relies on
        // that listener having run.
        final int targetHeight = height;

        v.getLayoutParams().height = 1;

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Grows linearly to the target, e.g. a target of 300 px at time 0.25 gives 75 px.
                v.getLayoutParams().height = (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        setupAnimation(v, a, targetHeight);
    }

    private void setRating(int rating, LinearLayout ratingWrapper) {

        // All five slots are reset, then the first rating slots are set active: a rating of 3
        // lights stars 0 to 2, a rating of 0 or less lights none, and 5 or more lights all.
        // ratingWrapper needs at least five image-view children.
        for (int i = 0; i <= 4; i++) {
            images[i] = R.drawable.star_inactive;
        }

        for (int i = 0; i <= 4; i++) {
            if (i < rating) {
                images[i] = R.drawable.star_active;
            }
            AppCompatImageView ratingImageView = (AppCompatImageView) ratingWrapper.getChildAt(i);
            ratingImageView.setImageResource(images[i]);
            // Reset after use so the array holds only inactive stars between calls.
            images[i] = R.drawable.star_inactive;
        }
    }

    /**
     * Creates one category chip; clicking it opens the category search for that category.
     */
    public AppCompatTextView createCategorieView (final Category category) {
        AppCompatTextView recipeCategorie = new AppCompatTextView(getContext());
        FlexboxLayout.LayoutParams flex_params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Margins are passed to setMargins as raw pixel values.
        int left = 5;
        int top = 5;
        int right = 10;
        int bottom = 5;

        flex_params.setMargins(left, top, right, bottom);
        recipeCategorie.setLayoutParams(flex_params);
        recipeCategorie.setBackgroundResource(R.drawable.text_view_chip);
        recipeCategorie.setText(category.getName());
        recipeCategorie.setTextAppearance(getActivity(), R.style.chipTextView);
        recipeCategorie.setOnClickListener(v -> startSearchActivityWithCategory(category.getName(), category.getId()));

        return recipeCategorie;
    }

    /**
     * With more set to true this builds a "more" chip that expands to all categories; with false
     * it builds a "less" chip that goes back to the first four.
     */
    public AppCompatTextView createCategorieMoreView (boolean more) {
        AppCompatTextView categoryMore = new AppCompatTextView(getActivity());
        FlexboxLayout.LayoutParams flex_params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int left = 5;
        int top = 5;
        int right = 10;
        int bottom = 5;

        flex_params.setMargins(left, top, right, bottom);
        categoryMore.setLayoutParams(flex_params);
        categoryMore.setBackgroundResource(R.drawable.text_view_more_chip);
        categoryMore.setTextAppearance(getActivity(), R.style.moreChipTextView);

        if (more) {
            categoryMore.setText(R.string.more);
            categoryMore.setOnClickListener(view -> {
                initiateAllCategories();
            });
        } else {
            categoryMore.setText(R.string.less);
            categoryMore.setOnClickListener(view -> {
                initiateCategories();
            });
        }

        return categoryMore;
    }

    private void handleOnMenuShoppingListClicked() {
        // An empty ingredient list only shows a toast and never opens the dialog.
        if (recipe.getIngredients().size() == 0) {
            Toast.makeText(getActivity(), getString(R.string.error_no_ingredients), Toast.LENGTH_SHORT).show();
            return;
        }
        // The recipe's ingredients are rescaled to the chosen count before the recipe is handed to
        // the dialog.
        updateRecipeNumberPersons(numberPersons);
        startAddRecipeToShoppingListDialogFragment();
        AnalyticsReportingUtil.reportButtonShoppingList(getActivity());
    }

    private void updateRecipeNumberPersons(int newNumberPersons) {
        int i = 0;
        for (RecipeIngredient recipeIngredient : recipe.getIngredients()) {
            // Scales each amount from recipe.getPersons() to the new count, e.g. 400 for 4 persons
            // with a new count of 2 gives 400 / 4 * 2 = 200. The amounts are changed in the recipe
            // itself.
            recipeIngredient.setAmount(String.valueOf(recipeIngredient.getAmount() / recipe.getPersons() * newNumberPersons));
            recipe.getIngredients().set(i, recipeIngredient);
            i++;
        }
        // The base count is updated as well, so a later call scales from this count and does not
        // apply the factor twice.
        recipe.setPersons(newNumberPersons);
    }

    private void startAddRecipeToShoppingListDialogFragment() {
        // Shown through the activity's support fragment manager, with the recipe as already
        // rescaled.
        AddRecipeToShoppingListDialogFragment.newInstance(getActivity(), recipe)
                .show(getActivity().getSupportFragmentManager(), "AddRecipeToShoppingListDialogFragment");
    }

    @Override
    public String getFragmentTag() {
        // Returns the fixed TAG constant.
        return TAG;
    }
}

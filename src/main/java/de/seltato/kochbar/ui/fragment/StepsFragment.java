/*
 * Shows a recipe's steps in a list, a pager of similar tips with a page indicator, a cook-mode
 * button and an ad slot. The recipe arrives through setRecipe or saved state before the view is
 * built. onCreateView binds views, injects and attaches the presenter, hands it the recipe, builds
 * the list, asks for similar tips and loads the ad. The StepsFragmentView methods here hide the
 * button, swap in a placeholder step, fill the pager or hide the tips area. onDestroyView releases
 * the bindings and detaches the presenter.
 */
package de.seltato.kochbar.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import de.seltato.kochbar.R;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.RecipeStep;
import de.seltato.kochbar.mvp.mvpview.StepsFragmentView;
import de.seltato.kochbar.mvp.presenter.StepsFragmentPresenter;
import de.seltato.kochbar.ui.activity.CookModeActivity;
import de.seltato.kochbar.ui.activity.DetailRecipeActivity;
import de.seltato.kochbar.ui.activity.KochbarAppActivity;
import de.seltato.kochbar.ui.adapter.SimilarTipPagerAdapter;
import de.seltato.kochbar.ui.adapter.StepsRecyclerAdapter;
import de.seltato.kochbar.util.EmsAdViewUtil;
import de.seltato.kochbar.util.IVWReportingUtil;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.relex.circleindicator.CircleIndicator;

public class StepsFragment extends TaggedFragment implements StepsFragmentView {
    public static final String TAG = "StepsFragment";

    private Unbinder unbinder;

    /**
     * Kept across recreation by the saved-state helper; null until setRecipe or a restore sets it,
     * and onCreateView passes it on without a check.
     */
    @State
    Recipe recipe;

    @Inject
    StepsFragmentPresenter stepsFragmentPresenter;

    @BindView(R.id.stepsRecycler)
    RecyclerView stepsRecycler;

    @BindView(R.id.button_cook_mode)
    AppCompatButton cookModeButton;

    @BindView(R.id.similar_tip_pager)
    ViewPager similarTipPager;

    @BindView(R.id.tip_page_indicator)
    CircleIndicator pageIndicator;

    @BindView(R.id.ems_ad)
    FrameLayout adContainer;

    @BindView(R.id.similar_tip_headline)
    AppCompatTextView similarTipHeadline;

    @BindView(R.id.similar_tip_wrapper)
    RelativeLayout similarTipWrapper;

    /**
     * Created in onCreateView before initiateRecycler uses it; calling initiateRecycler earlier
     * would attach a null layout manager.
     */
    LinearLayoutManager linearLayoutManager;
    StepsRecyclerAdapter stepsRecyclerAdapter;
    SimilarTipPagerAdapter similarTipPagerAdapter;

    public StepsFragment() {
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_steps, container, false);
        unbinder = ButterKnife.bind(this, view);

        // With nested scrolling off, the list does not dispatch nested scroll events to a
        // scrolling parent.
        stepsRecycler.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(getContext());

        ((KochbarAppActivity) getActivity()).activityComponent().inject(this);
        stepsFragmentPresenter.attachView(this);

        // Any change this call makes to recipe, such as the placeholder from showNoStepsAvailable,
        // is in place before initiateRecycler hands the recipe to the adapter.
        stepsFragmentPresenter.initiateViews(recipe);

        initiateRecycler();

        stepsFragmentPresenter.loadSimilarTips(recipe);

        loadAd();

        return view;
    }

    @Override
    public void initiatePager(List<Recipe> similarTips) {
        // The child fragment manager ties whatever the adapter manages to this fragment's
        // lifecycle rather than the activity's.
        similarTipPagerAdapter = new SimilarTipPagerAdapter(getChildFragmentManager(), similarTips);
        similarTipPager.setAdapter(similarTipPagerAdapter);
        // With clipToPadding off, neighbouring pages show in the 30 px side strips. The -40 px
        // page margin pulls pages 40 px closer, so adjacent cards overlap slightly. Each page is
        // the pager width minus 60 px wide.
        similarTipPager.setClipToPadding(false);
        similarTipPager.setPadding(30, 0, 30, 0);
        similarTipPager.setPageMargin(-40);
        // Called after setAdapter so the indicator can read the adapter's page count.
        pageIndicator.setViewPager(similarTipPager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views stay bound until the fragment's view is destroyed. unbind throws if called twice
        // for one binding.
        unbinder.unbind();
        stepsFragmentPresenter.detachView();
    }

    public void setRecipe(Recipe recipe) {
        this.recipe = recipe;
    }

    @OnClick(R.id.button_cook_mode)
    public void onCookModeClicked() {
        Intent intent = new Intent(getContext(), CookModeActivity.class);
        Bundle bundle = new Bundle();
        DetailRecipeActivity detailRecipeActivity = (DetailRecipeActivity) getActivity();
        bundle.putSerializable("passedRecipeCookMode", detailRecipeActivity.getRecipe());
        intent.putExtras(bundle);
        startActivity(intent);

        IVWReportingUtil.reportCookMode(getContext(), recipe);
    }


    @Override
    public void hideCookModeButton() {
        // Skipped when views are already unbound, so a call after onDestroyView does nothing.
        if (cookModeButton != null) {
            cookModeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoStepsAvailable() {
        // Replaces the recipe's steps with a single headline-type step at position 0 whose
        // headline and text both carry the same message.
        List<RecipeStep> steps = new ArrayList<>();
        final RecipeStep recipeStep = new RecipeStep();
        recipeStep.setPostition(0);
        recipeStep.setStepText("keine Schritte vorhanden");
        recipeStep.setHeadline("keine Schritte vorhanden");
        recipeStep.setStepType("headline");
        steps.add(recipeStep);

        recipe.setSteps(steps);
    }

    @Override
    public void showEmptyState() {
        similarTipWrapper.setVisibility(View.GONE);
    }

    private void loadAd() {
        // Fills adContainer with an ad view through EmsAdViewUtil for the given path string.
        EmsAdViewUtil.createEmsAdViewForContainer(getContext(), 10, adContainer, "/6032/kochbar_and/rezepte");
    }

    private void initiateRecycler() {
        stepsRecyclerAdapter = new StepsRecyclerAdapter(getContext(), recipe);
        // Fixed size tells the recycler that adapter changes do not alter its own size, so it can
        // skip relaying out itself on item updates.
        stepsRecycler.setHasFixedSize(true);
        stepsRecycler.setAdapter(stepsRecyclerAdapter);
        stepsRecycler.setLayoutManager(linearLayoutManager);
    }


}

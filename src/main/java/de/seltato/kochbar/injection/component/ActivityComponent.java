/*
 * Declares the activity-scoped Dagger component that fills @Inject fields in the app's activities,
 * adapters and fragments. It depends on AppComponent, so besides ActivityModule's bindings it can
 * use only what AppComponent exposes. Objects bound @PerActivity live as long as one component
 * instance. Each inject method is a members-injection entry point: the target calls it, and Dagger
 * sets the fields declared on that type and its supertypes.
 */
package de.seltato.kochbar.injection.component;

import dagger.Component;

import de.seltato.kochbar.injection.PerActivity;
import de.seltato.kochbar.injection.module.ActivityModule;
import de.seltato.kochbar.ui.activity.AllRatingsActivity;
import de.seltato.kochbar.ui.activity.BaseActivity;
import de.seltato.kochbar.ui.activity.CategoryActivity;
import de.seltato.kochbar.ui.activity.ChangePasswordActivity;
import de.seltato.kochbar.ui.activity.ChangeProfileActivity;
import de.seltato.kochbar.ui.activity.ChipCategorySearchActivity;
import de.seltato.kochbar.ui.activity.CommentsDetailActivity;
import de.seltato.kochbar.ui.activity.CookbookActivity;
import de.seltato.kochbar.ui.activity.DeepLinkActivity;
import de.seltato.kochbar.ui.activity.DetailRecipeActivity;
import de.seltato.kochbar.ui.activity.DetailTipActivity;
import de.seltato.kochbar.ui.activity.HomeActivity;
import de.seltato.kochbar.ui.activity.LoginActivity;
import de.seltato.kochbar.ui.activity.PrivacyCenterActivity;
import de.seltato.kochbar.ui.activity.SearchActivity;
import de.seltato.kochbar.ui.activity.SplashActivity;
import de.seltato.kochbar.ui.adapter.CardRecyclerAdapter;
import de.seltato.kochbar.ui.adapter.ChipCategorySearchAdapter;
import de.seltato.kochbar.ui.adapter.CommentsRecyclerAdapter;
import de.seltato.kochbar.ui.adapter.CookbookRecyclerAdapter;
import de.seltato.kochbar.ui.adapter.SearchRecyclerAdapter;
import de.seltato.kochbar.ui.fragment.AGBDialogFragment;
import de.seltato.kochbar.ui.fragment.CommentsFragment;
import de.seltato.kochbar.ui.fragment.FilterDialogFragment;
import de.seltato.kochbar.ui.fragment.HomeCardRecyclerFragment;
import de.seltato.kochbar.ui.fragment.IngredientsFragment;
import de.seltato.kochbar.ui.fragment.RateRecipeDialogFragment;
import de.seltato.kochbar.ui.fragment.SimilarTipFragment;
import de.seltato.kochbar.ui.fragment.StepsFragment;
import de.seltato.kochbar.ui.fragment.TopRecipeFragment;
import de.seltato.kochbar.ui.fragment.cookbook.CookbookFragment;
import de.seltato.kochbar.ui.fragment.login.BaseRegisterFragment;
import de.seltato.kochbar.ui.fragment.login.LoginForgotFragment;
import de.seltato.kochbar.ui.fragment.login.NormalLoginFragment;
import de.seltato.kochbar.ui.fragment.login.RegisterFragmentFirstContent;
import de.seltato.kochbar.ui.tablet.TabletDetailRecipeActivity;
import de.seltato.kochbar.ui.tablet.TabletIngredientsFragment;
import de.seltato.kochbar.ui.tablet.TabletStepsFragment;

/**
 * This component inject dependencies to all BaseActivities across the application
 */
@PerActivity
@Component(dependencies = AppComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {

    //Inject in activities
    void inject(HomeActivity homeActivity);
    void inject(CategoryActivity categoryActivity);
    void inject(DetailRecipeActivity detailRecipeActivity);
    void inject(DetailTipActivity detailTipActivity);
    void inject(SplashActivity splashActivity);
    void inject(LoginActivity loginActivity);
    void inject(SearchActivity searchActivity);
    void inject(ChipCategorySearchActivity chipCategorySearchActivity);
    void inject(CookbookActivity cookbookActivity);
    /**
     * Also the activity opened by the notification that KochbarFirebaseMessagingService builds.
     */
    void inject(DeepLinkActivity deepLinkActivity);
    /**
     * Tablet screens are separate classes, so they get their own entries alongside the phone ones.
     */
    void inject(TabletDetailRecipeActivity tabletDetailRecipeActivity);
    void inject(ChangeProfileActivity changeProfileActivity);
    void inject(ChangePasswordActivity changePasswordActivity);
    void inject(CommentsDetailActivity commentsDetailActivity);
    void inject(AllRatingsActivity allRatingsActivity);
    void inject(PrivacyCenterActivity privacyCenterActivity);
    /**
     * Dagger picks the method by the argument's static type: a subclass passed as BaseActivity
     * gets only BaseActivity's fields, not its own.
     */
    void inject(BaseActivity baseActivity);
    //inject in adapter
    void inject(CardRecyclerAdapter cardRecyclerAdapter);
    /**
     * Adapters are not created by the framework, so they are injected through this same component
     * and share its activity scope.
     */
    void inject(ChipCategorySearchAdapter chipCategorySearchAdapter);
    void inject(SearchRecyclerAdapter searchRecyclerAdapter);
    void inject(CookbookRecyclerAdapter cookbookRecyclerAdapter);
    void inject(CommentsRecyclerAdapter commentsRecyclerAdapter);
    //inject in Fragments
    void inject(FilterDialogFragment filterDialogFragment);
    void inject(TopRecipeFragment topRecipeFragment);
    void inject(HomeCardRecyclerFragment homeCardRecyclerFragment);
    void inject(IngredientsFragment ingredientsFragment);
    /**
     * Separate from IngredientsFragment and StepsFragment, because each type is resolved on its
     * own.
     */
    void inject(TabletIngredientsFragment tabletIngredientsFragment);
    void inject(TabletStepsFragment tabletStepsFragment);
    void inject(RateRecipeDialogFragment rateRecipeDialogFragment);
    //login fragments
    void inject(NormalLoginFragment normalLoginFragment);
    /**
     * The base register fragment and the content fragment each have an entry; a subclass calling
     * the base-typed method would miss its own fields.
     */
    void inject(BaseRegisterFragment baseRegisterFragment);
    void inject(RegisterFragmentFirstContent registerFragmentFirstContent);
    void inject(LoginForgotFragment loginForgotFragment);
    void inject(CookbookFragment cookbookFragment);
    void inject(CommentsFragment commentsFragment);
    void inject(AGBDialogFragment agbDialogFragment);
    void inject(StepsFragment stepsFragment);
    void inject(SimilarTipFragment similarTipFragment);
}

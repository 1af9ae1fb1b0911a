/*
 * Fills the dependency fields of activities, fragments and adapters, taking two shared objects,
 * kochbarService() and preferencesHelper(), from an AppComponent and building presenters from
 * them. A caller gets an instance only through builder(), must hand over an AppComponent with
 * appComponent(...) and then call build(); that AppComponent stays in the single field for the
 * component's whole life. Each public inject overload forwards to a private helper that writes
 * fields through the matching _MembersInjector and returns the same instance. Presenters are not
 * cached in this class: each private getter builds or requests one per call. Every value read from
 * the AppComponent goes through Preconditions.checkNotNull, so a null stops injection with a
 * NullPointerException.
 */
package de.seltato.kochbar.injection.component;

import dagger.internal.Preconditions;

import de.seltato.kochbar.injection.module.ActivityModule;
import de.seltato.kochbar.mvp.presenter.AllRatingsActivityPresenter;
import de.seltato.kochbar.mvp.presenter.AllRatingsActivityPresenter_Factory;
import de.seltato.kochbar.mvp.presenter.BaseRegisterFragmentPresenter;
import de.seltato.kochbar.mvp.presenter.CategoryActivityPresenter;
import de.seltato.kochbar.mvp.presenter.CategoryActivityPresenter_Factory;
import de.seltato.kochbar.mvp.presenter.CategorySearchActivityPresenter;
import de.seltato.kochbar.mvp.presenter.CategorySearchActivityPresenter_Factory;
import de.seltato.kochbar.mvp.presenter.ChangeProfileActivityPresenter;
import de.seltato.kochbar.mvp.presenter.ChangeProfileActivityPresenter_Factory;
import de.seltato.kochbar.mvp.presenter.CommentFragmentPresenter;
import de.seltato.kochbar.mvp.presenter.CommentFragmentPresenter_Factory;
import de.seltato.kochbar.mvp.presenter.DetailRecipeActivityPresenter;
import de.seltato.kochbar.mvp.presenter.DetailRecipeActivityPresenter_Factory;
import de.seltato.kochbar.mvp.presenter.DetailTipActivityPresenter_Factory;
import de.seltato.kochbar.mvp.presenter.HomeCardRecyclerFragmentPresenter_Factory;
import de.seltato.kochbar.mvp.presenter.HomePresenter;
import de.seltato.kochbar.mvp.presenter.IngredientsFragmentPresenter;
import de.seltato.kochbar.mvp.presenter.IngredientsFragmentPresenter_Factory;
import de.seltato.kochbar.mvp.presenter.LoginActivityPresenter;
import de.seltato.kochbar.mvp.presenter.LoginForgotFragmentPresenter;
import de.seltato.kochbar.mvp.presenter.NormalLoginPresenter;
import de.seltato.kochbar.mvp.presenter.RateRecipePresenter;
import de.seltato.kochbar.mvp.presenter.SearchActivityPresenter;
import de.seltato.kochbar.mvp.presenter.SearchActivityPresenter_Factory;
import de.seltato.kochbar.mvp.presenter.SimilarTipFragmentPresenter_Factory;
import de.seltato.kochbar.mvp.presenter.SplashPresenter;
import de.seltato.kochbar.mvp.presenter.StepsFragmentPresenter;
import de.seltato.kochbar.mvp.presenter.StepsFragmentPresenter_Factory;
import de.seltato.kochbar.mvp.presenter.TabletDetailRecipePresenter;
import de.seltato.kochbar.mvp.presenter.TabletStepsFragmentPresenter;
import de.seltato.kochbar.mvp.presenter.TabletStepsFragmentPresenter_Factory;
import de.seltato.kochbar.ui.activity.AllRatingsActivity;
import de.seltato.kochbar.ui.activity.AllRatingsActivity_MembersInjector;
import de.seltato.kochbar.ui.activity.BaseActivity;
import de.seltato.kochbar.ui.activity.BaseActivity_MembersInjector;
import de.seltato.kochbar.ui.activity.CategoryActivity;
import de.seltato.kochbar.ui.activity.CategoryActivity_MembersInjector;
import de.seltato.kochbar.ui.activity.ChangePasswordActivity;
import de.seltato.kochbar.ui.activity.ChangePasswordActivity_MembersInjector;
import de.seltato.kochbar.ui.activity.ChangeProfileActivity;
import de.seltato.kochbar.ui.activity.ChangeProfileActivity_MembersInjector;
import de.seltato.kochbar.ui.activity.ChipCategorySearchActivity;
import de.seltato.kochbar.ui.activity.ChipCategorySearchActivity_MembersInjector;
import de.seltato.kochbar.ui.activity.CommentsDetailActivity;
import de.seltato.kochbar.ui.activity.CommentsDetailActivity_MembersInjector;
import de.seltato.kochbar.ui.activity.CookbookActivity;
import de.seltato.kochbar.ui.activity.CookbookActivity_MembersInjector;
import de.seltato.kochbar.ui.activity.DeepLinkActivity;
import de.seltato.kochbar.ui.activity.DeepLinkActivity_MembersInjector;
import de.seltato.kochbar.ui.activity.DetailRecipeActivity;
import de.seltato.kochbar.ui.activity.DetailRecipeActivity_MembersInjector;
import de.seltato.kochbar.ui.activity.DetailTipActivity;
import de.seltato.kochbar.ui.activity.DetailTipActivity_MembersInjector;
import de.seltato.kochbar.ui.activity.HomeActivity;
import de.seltato.kochbar.ui.activity.HomeActivity_MembersInjector;
import de.seltato.kochbar.ui.activity.LoginActivity;
import de.seltato.kochbar.ui.activity.LoginActivity_MembersInjector;
import de.seltato.kochbar.ui.activity.PrivacyCenterActivity;
import de.seltato.kochbar.ui.activity.PrivacyCenterActivity_MembersInjector;
import de.seltato.kochbar.ui.activity.SearchActivity;
import de.seltato.kochbar.ui.activity.SearchActivity_MembersInjector;
import de.seltato.kochbar.ui.activity.SplashActivity;
import de.seltato.kochbar.ui.activity.SplashActivity_MembersInjector;
import de.seltato.kochbar.ui.adapter.CardRecyclerAdapter;
import de.seltato.kochbar.ui.adapter.CardRecyclerAdapter_MembersInjector;
import de.seltato.kochbar.ui.adapter.ChipCategorySearchAdapter;
import de.seltato.kochbar.ui.adapter.ChipCategorySearchAdapter_MembersInjector;
import de.seltato.kochbar.ui.adapter.CommentsRecyclerAdapter;
import de.seltato.kochbar.ui.adapter.CommentsRecyclerAdapter_MembersInjector;
import de.seltato.kochbar.ui.adapter.CookbookRecyclerAdapter;
import de.seltato.kochbar.ui.adapter.CookbookRecyclerAdapter_MembersInjector;
import de.seltato.kochbar.ui.adapter.SearchRecyclerAdapter;
import de.seltato.kochbar.ui.adapter.SearchRecyclerAdapter_MembersInjector;
import de.seltato.kochbar.ui.fragment.AGBDialogFragment;
import de.seltato.kochbar.ui.fragment.AGBDialogFragment_MembersInjector;
import de.seltato.kochbar.ui.fragment.CommentsFragment;
import de.seltato.kochbar.ui.fragment.CommentsFragment_MembersInjector;
import de.seltato.kochbar.ui.fragment.FilterDialogFragment;
import de.seltato.kochbar.ui.fragment.FilterDialogFragment_MembersInjector;
import de.seltato.kochbar.ui.fragment.HomeCardRecyclerFragment;
import de.seltato.kochbar.ui.fragment.HomeCardRecyclerFragment_MembersInjector;
import de.seltato.kochbar.ui.fragment.IngredientsFragment;
import de.seltato.kochbar.ui.fragment.IngredientsFragment_MembersInjector;
import de.seltato.kochbar.ui.fragment.RateRecipeDialogFragment;
import de.seltato.kochbar.ui.fragment.RateRecipeDialogFragment_MembersInjector;
import de.seltato.kochbar.ui.fragment.SimilarTipFragment;
import de.seltato.kochbar.ui.fragment.SimilarTipFragment_MembersInjector;
import de.seltato.kochbar.ui.fragment.StepsFragment;
import de.seltato.kochbar.ui.fragment.StepsFragment_MembersInjector;
import de.seltato.kochbar.ui.fragment.TopRecipeFragment;
import de.seltato.kochbar.ui.fragment.TopRecipeFragment_MembersInjector;
import de.seltato.kochbar.ui.fragment.cookbook.CookbookFragment;
import de.seltato.kochbar.ui.fragment.cookbook.CookbookFragment_MembersInjector;
import de.seltato.kochbar.ui.fragment.login.BaseRegisterFragment;
import de.seltato.kochbar.ui.fragment.login.BaseRegisterFragment_MembersInjector;
import de.seltato.kochbar.ui.fragment.login.LoginForgotFragment;
import de.seltato.kochbar.ui.fragment.login.LoginForgotFragment_MembersInjector;
import de.seltato.kochbar.ui.fragment.login.NormalLoginFragment;
import de.seltato.kochbar.ui.fragment.login.NormalLoginFragment_MembersInjector;
import de.seltato.kochbar.ui.fragment.login.RegisterFragmentFirstContent;
import de.seltato.kochbar.ui.fragment.login.RegisterFragmentFirstContent_MembersInjector;
import de.seltato.kochbar.ui.tablet.TabletDetailRecipeActivity;
import de.seltato.kochbar.ui.tablet.TabletDetailRecipeActivity_MembersInjector;
import de.seltato.kochbar.ui.tablet.TabletIngredientsFragment;
import de.seltato.kochbar.ui.tablet.TabletIngredientsFragment_MembersInjector;
import de.seltato.kochbar.ui.tablet.TabletStepsFragment;
import de.seltato.kochbar.ui.tablet.TabletStepsFragment_MembersInjector;

/**
 * Implements ActivityComponent, with one inject overload per target type. Overload resolution uses
 * the static type of the argument, so a caller holding a subclass through a supertype reference
 * gets only the supertype's fields filled.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Set once in initialize() from the Builder and never reassigned; Builder.build() refuses to
   * construct without it, so every getter and injector can dereference it without a null check of
   * its own.
   */
  private AppComponent appComponent;

  /**
   * Private so that Builder.build() is the only way in, which guarantees the non-null appComponent
   * check has already passed.
   */
  private DaggerActivityComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Starting point of the required call order: builder(), then appComponent(...), then build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new SplashPresenter with both shared objects. Java evaluates arguments left to right,
   * so kochbarService() is requested and checked before preferencesHelper(); if the service is
   * null, preferencesHelper() is never called.
   */
  private SplashPresenter getSplashPresenter() {
    return new SplashPresenter(
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.preferencesHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Needs only the service, so the preferences helper is not requested. The presenter comes from
   * the static factory method rather than a constructor call, and nothing is stored here, so each
   * call asks the factory again.
   */
  private CategorySearchActivityPresenter getCategorySearchActivityPresenter() {
    return CategorySearchActivityPresenter_Factory.newCategorySearchActivityPresenter(
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Same two-argument shape as getSplashPresenter(): service first, then preferences helper, each
   * null-checked before the constructor runs.
   */
  private LoginActivityPresenter getLoginActivityPresenter() {
    return new LoginActivityPresenter(
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.preferencesHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Called once per HomeActivity injection. Because the result is not stored, injecting two
   * HomeActivity instances builds two separate HomePresenter objects.
   */
  private HomePresenter getHomePresenter() {
    return new HomePresenter(
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.preferencesHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Built through the constructor with the service and the preferences helper; used only by
   * injectNormalLoginFragment().
   */
  private NormalLoginPresenter getNormalLoginPresenter() {
    return new NormalLoginPresenter(
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.preferencesHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Service-only presenter for IngredientsFragment. The fragment also receives the service and the
   * helper directly, so one injection requests the service from appComponent twice.
   */
  private IngredientsFragmentPresenter getIngredientsFragmentPresenter() {
    return IngredientsFragmentPresenter_Factory.newIngredientsFragmentPresenter(
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Shared source for two targets: TabletDetailRecipeActivity and TabletIngredientsFragment both
   * receive a TabletDetailRecipePresenter from here. Each call makes a new object, so the two
   * targets never hold the same presenter through this component.
   */
  private TabletDetailRecipePresenter getTabletDetailRecipePresenter() {
    return new TabletDetailRecipePresenter(
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.preferencesHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Obtained through the factory method with both the service and the preferences helper, in that
   * order.
   */
  private CommentFragmentPresenter getCommentFragmentPresenter() {
    return CommentFragmentPresenter_Factory.newCommentFragmentPresenter(
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.preferencesHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Service-only presenter for StepsFragment, built through its factory method on every call.
   */
  private StepsFragmentPresenter getStepsFragmentPresenter() {
    return StepsFragmentPresenter_Factory.newStepsFragmentPresenter(
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Service-only presenter for CategoryActivity; injectCategoryActivity() also fills the
   * BaseActivity fields separately.
   */
  private CategoryActivityPresenter getCategoryActivityPresenter() {
    return CategoryActivityPresenter_Factory.newCategoryActivityPresenter(
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Service-only presenter for AllRatingsActivity, requested from the factory per call.
   */
  private AllRatingsActivityPresenter getAllRatingsActivityPresenter() {
    return AllRatingsActivityPresenter_Factory.newAllRatingsActivityPresenter(
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Service-only presenter for SearchActivity, requested from the factory per call.
   */
  private SearchActivityPresenter getSearchActivityPresenter() {
    return SearchActivityPresenter_Factory.newSearchActivityPresenter(
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Takes both shared objects. injectDetailRecipeActivity() also injects both objects directly, so
   * one injection asks appComponent for each of them twice.
   */
  private DetailRecipeActivityPresenter getDetailRecipeActivityPresenter() {
    return DetailRecipeActivityPresenter_Factory.newDetailRecipeActivityPresenter(
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.preferencesHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Factory-built presenter with service and preferences helper; used only for
   * ChangeProfileActivity.
   */
  private ChangeProfileActivityPresenter getChangeProfileActivityPresenter() {
    return ChangeProfileActivityPresenter_Factory.newChangeProfileActivityPresenter(
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.preferencesHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Constructor-built with service and preferences helper; handed to RateRecipeDialogFragment.
   */
  private RateRecipePresenter getRateRecipePresenter() {
    return new RateRecipePresenter(
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.preferencesHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Service-only presenter for TabletStepsFragment; the fragment gets the preferences helper
   * through a separate injector call.
   */
  private TabletStepsFragmentPresenter getTabletStepsFragmentPresenter() {
    return TabletStepsFragmentPresenter_Factory.newTabletStepsFragmentPresenter(
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Needs only the service; the preferences helper is not requested for LoginForgotFragment.
   */
  private LoginForgotFragmentPresenter getLoginForgotFragmentPresenter() {
    return new LoginForgotFragmentPresenter(
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Constructor-built with both shared objects and injected into BaseRegisterFragment's
   * basePresenter field.
   */
  private BaseRegisterFragmentPresenter getBaseRegisterFragmentPresenter() {
    return new BaseRegisterFragmentPresenter(
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.preferencesHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Copies the AppComponent that build() already checked as non-null; this is the only write to
   * the field.
   */
  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
  }

  /**
   * Every overload below follows this pattern: delegate to the private helper and drop its return
   * value. The helper returns the instance only so the same method could also be used where a
   * value is expected.
   */
  @Override
  public void inject(SplashActivity splashActivity) {
    injectSplashActivity(splashActivity);
  }

  /**
   * Fills only the two fields declared through BaseActivity's injector; subclasses that have their
   * own overload get these same calls plus their own.
   */
  @Override
  public void inject(BaseActivity baseActivity) {
    injectBaseActivity(baseActivity);
  }

  @Override
  public void inject(ChipCategorySearchActivity chipCategorySearchActivity) {
    injectChipCategorySearchActivity(chipCategorySearchActivity);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  @Override
  public void inject(HomeActivity homeActivity) {
    injectHomeActivity(homeActivity);
  }

  /**
   * The fragment receives only its presenter; the service and helper reach it only through that
   * presenter, if at all.
   */
  @Override
  public void inject(NormalLoginFragment normalLoginFragment) {
    injectNormalLoginFragment(normalLoginFragment);
  }

  @Override
  public void inject(IngredientsFragment ingredientsFragment) {
    injectIngredientsFragment(ingredientsFragment);
  }

  /**
   * Gets a TabletDetailRecipePresenter into a field whose injector is named
   * injectIngredientsFragmentPresenter; the types match here, so the field accepts that presenter
   * type.
   */
  @Override
  public void inject(TabletIngredientsFragment tabletIngredientsFragment) {
    injectTabletIngredientsFragment(tabletIngredientsFragment);
  }

  @Override
  public void inject(CommentsFragment commentsFragment) {
    injectCommentsFragment(commentsFragment);
  }

  /**
   * DetailTipActivity's presenter takes no arguments, so this injection never touches appComponent
   * and cannot fail on a null from it.
   */
  @Override
  public void inject(DetailTipActivity detailTipActivity) {
    injectDetailTipActivity(detailTipActivity);
  }

  @Override
  public void inject(TabletDetailRecipeActivity tabletDetailRecipeActivity) {
    injectTabletDetailRecipeActivity(tabletDetailRecipeActivity);
  }

  @Override
  public void inject(CookbookActivity cookbookActivity) {
    injectCookbookActivity(cookbookActivity);
  }

  /**
   * Like DetailTipActivity, the presenter comes from a no-argument factory method, so appComponent
   * is not consulted.
   */
  @Override
  public void inject(HomeCardRecyclerFragment homeCardRecyclerFragment) {
    injectHomeCardRecyclerFragment(homeCardRecyclerFragment);
  }

  /**
   * Also independent of appComponent: the presenter factory method takes no arguments.
   */
  @Override
  public void inject(SimilarTipFragment similarTipFragment) {
    injectSimilarTipFragment(similarTipFragment);
  }

  @Override
  public void inject(StepsFragment stepsFragment) {
    injectStepsFragment(stepsFragment);
  }

  @Override
  public void inject(CategoryActivity categoryActivity) {
    injectCategoryActivity(categoryActivity);
  }

  @Override
  public void inject(AllRatingsActivity allRatingsActivity) {
    injectAllRatingsActivity(allRatingsActivity);
  }

  @Override
  public void inject(SearchActivity searchActivity) {
    injectSearchActivity(searchActivity);
  }

  /**
   * Only the service is injected; DeepLinkActivity gets no presenter and no preferences helper.
   */
  @Override
  public void inject(DeepLinkActivity deepLinkActivity) {
    injectDeepLinkActivity(deepLinkActivity);
  }

  @Override
  public void inject(DetailRecipeActivity detailRecipeActivity) {
    injectDetailRecipeActivity(detailRecipeActivity);
  }

  /**
   * The adapters below receive only the service. Adapters are not framework-created, so whoever
   * constructs one must call inject on it before it uses the service.
   */
  @Override
  public void inject(CardRecyclerAdapter cardRecyclerAdapter) {
    injectCardRecyclerAdapter(cardRecyclerAdapter);
  }

  @Override
  public void inject(ChipCategorySearchAdapter chipCategorySearchAdapter) {
    injectChipCategorySearchAdapter(chipCategorySearchAdapter);
  }

  @Override
  public void inject(SearchRecyclerAdapter searchRecyclerAdapter) {
    injectSearchRecyclerAdapter(searchRecyclerAdapter);
  }

  @Override
  public void inject(AGBDialogFragment aGBDialogFragment) {
    injectAGBDialogFragment(aGBDialogFragment);
  }

  @Override
  public void inject(ChangeProfileActivity changeProfileActivity) {
    injectChangeProfileActivity(changeProfileActivity);
  }

  @Override
  public void inject(ChangePasswordActivity changePasswordActivity) {
    injectChangePasswordActivity(changePasswordActivity);
  }

  @Override
  public void inject(RateRecipeDialogFragment rateRecipeDialogFragment) {
    injectRateRecipeDialogFragment(rateRecipeDialogFragment);
  }

  @Override
  public void inject(CookbookFragment cookbookFragment) {
    injectCookbookFragment(cookbookFragment);
  }

  @Override
  public void inject(FilterDialogFragment filterDialogFragment) {
    injectFilterDialogFragment(filterDialogFragment);
  }

  @Override
  public void inject(CookbookRecyclerAdapter cookbookRecyclerAdapter) {
    injectCookbookRecyclerAdapter(cookbookRecyclerAdapter);
  }

  @Override
  public void inject(CommentsRecyclerAdapter commentsRecyclerAdapter) {
    injectCommentsRecyclerAdapter(commentsRecyclerAdapter);
  }

  @Override
  public void inject(TopRecipeFragment topRecipeFragment) {
    injectTopRecipeFragment(topRecipeFragment);
  }

  @Override
  public void inject(CommentsDetailActivity commentsDetailActivity) {
    injectCommentsDetailActivity(commentsDetailActivity);
  }

  @Override
  public void inject(RegisterFragmentFirstContent registerFragmentFirstContent) {
    injectRegisterFragmentFirstContent(registerFragmentFirstContent);
  }

  @Override
  public void inject(TabletStepsFragment tabletStepsFragment) {
    injectTabletStepsFragment(tabletStepsFragment);
  }

  @Override
  public void inject(LoginForgotFragment loginForgotFragment) {
    injectLoginForgotFragment(loginForgotFragment);
  }

  @Override
  public void inject(BaseRegisterFragment baseRegisterFragment) {
    injectBaseRegisterFragment(baseRegisterFragment);
  }

  /**
   * The only overload that writes fields inline instead of through a private helper; it sets just
   * the preferences helper and needs no service.
   */
  @Override
  public void inject(PrivacyCenterActivity privacyCenterActivity) {
    PrivacyCenterActivity_MembersInjector.injectPreferencesHelper(
        privacyCenterActivity,
        Preconditions.checkNotNull(
            appComponent.preferencesHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Writes the presenter after it is fully built, so a null from appComponent throws before the
   * activity is touched.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivity_MembersInjector.injectSplashPresenter(instance, getSplashPresenter());
    return instance;
  }

  /**
   * Writes the service first, then the helper. If preferencesHelper() returns null, the
   * NullPointerException is thrown after the service field is already set, leaving the activity
   * partly injected.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivity_MembersInjector.injectKochbarService(
        instance,
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectPreferencesHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.preferencesHelper(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The single field is filled with a CategorySearchActivityPresenter built around the service.
   */
  private ChipCategorySearchActivity injectChipCategorySearchActivity(
      ChipCategorySearchActivity instance) {
    ChipCategorySearchActivity_MembersInjector.injectCategorySearchActivityPresenter(
        instance, getCategorySearchActivityPresenter());
    return instance;
  }

  /**
   * One field only; all the activity's access to the service goes through the presenter built in
   * getLoginActivityPresenter().
   */
  private LoginActivity injectLoginActivity(LoginActivity instance) {
    LoginActivity_MembersInjector.injectLoginActivityPresenter(
        instance, getLoginActivityPresenter());
    return instance;
  }

  /**
   * Passes the instance to BaseActivity's injector first, so HomeActivity is a BaseActivity and
   * its inherited fields are filled before its own. Four fields are written in total.
   */
  private HomeActivity injectHomeActivity(HomeActivity instance) {
    BaseActivity_MembersInjector.injectKochbarService(
        instance,
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectPreferencesHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.preferencesHelper(),
            "Cannot return null from a non-@Nullable component method"));
    // The preferences helper is requested again for HomeActivity's own prefHelper field; whether
    // it is the same object as the one just given to BaseActivity depends on what appComponent
    // returns.
    HomeActivity_MembersInjector.injectPrefHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.preferencesHelper(),
            "Cannot return null from a non-@Nullable component method"));
    // Last step, so a failure in getHomePresenter() happens after the three fields above are
    // already written.
    HomeActivity_MembersInjector.injectHomePresenter(instance, getHomePresenter());
    return instance;
  }

  private NormalLoginFragment injectNormalLoginFragment(NormalLoginFragment instance) {
    NormalLoginFragment_MembersInjector.injectNormalLoginPresenter(
        instance, getNormalLoginPresenter());
    return instance;
  }

  /**
   * Three writes: the service, the helper under the field name preferences, then the presenter. A
   * null from appComponent at any step leaves the earlier fields set.
   */
  private IngredientsFragment injectIngredientsFragment(IngredientsFragment instance) {
    IngredientsFragment_MembersInjector.injectKochbarService(
        instance,
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"));
    IngredientsFragment_MembersInjector.injectPreferences(
        instance,
        Preconditions.checkNotNull(
            appComponent.preferencesHelper(),
            "Cannot return null from a non-@Nullable component method"));
    IngredientsFragment_MembersInjector.injectIngredientsFragmentPresenter(
        instance, getIngredientsFragmentPresenter());
    return instance;
  }

  /**
   * The presenter comes from getTabletDetailRecipePresenter(), the same getter used for
   * TabletDetailRecipeActivity, not from getIngredientsFragmentPresenter().
   */
  private TabletIngredientsFragment injectTabletIngredientsFragment(
      TabletIngredientsFragment instance) {
    TabletIngredientsFragment_MembersInjector.injectIngredientsFragmentPresenter(
        instance, getTabletDetailRecipePresenter());
    return instance;
  }

  private CommentsFragment injectCommentsFragment(CommentsFragment instance) {
    CommentsFragment_MembersInjector.injectCommentFragmentPresenter(
        instance, getCommentFragmentPresenter());
    return instance;
  }

  /**
   * No appComponent lookup; the presenter factory method takes no arguments.
   */
  private DetailTipActivity injectDetailTipActivity(DetailTipActivity instance) {
    DetailTipActivity_MembersInjector.injectDetailTipActivityPresenter(
        instance, DetailTipActivityPresenter_Factory.newDetailTipActivityPresenter());
    return instance;
  }

  private TabletDetailRecipeActivity injectTabletDetailRecipeActivity(
      TabletDetailRecipeActivity instance) {
    TabletDetailRecipeActivity_MembersInjector.injectTabletDetailRecipePresenter(
        instance, getTabletDetailRecipePresenter());
    return instance;
  }

  /**
   * Fills four fields: the two BaseActivity ones and then CookbookActivity's own prefHelper and
   * service. Each write asks appComponent again, so service and helper are each requested twice
   * per injection.
   */
  private CookbookActivity injectCookbookActivity(CookbookActivity instance) {
    BaseActivity_MembersInjector.injectKochbarService(
        instance,
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectPreferencesHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.preferencesHelper(),
            "Cannot return null from a non-@Nullable component method"));
    CookbookActivity_MembersInjector.injectPrefHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.preferencesHelper(),
            "Cannot return null from a non-@Nullable component method"));
    // The service goes into CookbookActivity's own service field in addition to the inherited one
    // set above.
    CookbookActivity_MembersInjector.injectService(
        instance,
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The presenter needs nothing from appComponent, so this injection cannot fail on a null service
   * or helper.
   */
  private HomeCardRecyclerFragment injectHomeCardRecyclerFragment(
      HomeCardRecyclerFragment instance) {
    HomeCardRecyclerFragment_MembersInjector.injectHomeCardRecyclerFragmentPresenter(
        instance, HomeCardRecyclerFragmentPresenter_Factory.newHomeCardRecyclerFragmentPresenter());
    return instance;
  }

  /**
   * Same shape as injectHomeCardRecyclerFragment(): one presenter from a no-argument factory.
   */
  private SimilarTipFragment injectSimilarTipFragment(SimilarTipFragment instance) {
    SimilarTipFragment_MembersInjector.injectSimilarTipFragmentPresenter(
        instance, SimilarTipFragmentPresenter_Factory.newSimilarTipFragmentPresenter());
    return instance;
  }

  /**
   * One field, filled with a presenter built around the service.
   */
  private StepsFragment injectStepsFragment(StepsFragment instance) {
    StepsFragment_MembersInjector.injectStepsFragmentPresenter(instance, getStepsFragmentPresenter());
    return instance;
  }

  /**
   * BaseActivity fields are written before the presenter, so the presenter getter runs only after
   * both inherited fields are set.
   */
  private CategoryActivity injectCategoryActivity(CategoryActivity instance) {
    BaseActivity_MembersInjector.injectKochbarService(
        instance,
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectPreferencesHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.preferencesHelper(),
            "Cannot return null from a non-@Nullable component method"));
    // getCategoryActivityPresenter() requests the service a third time in this injection; only the
    // service is needed for it.
    CategoryActivity_MembersInjector.injectCategoryActivityPresenter(
        instance, getCategoryActivityPresenter());
    return instance;
  }

  private AllRatingsActivity injectAllRatingsActivity(AllRatingsActivity instance) {
    AllRatingsActivity_MembersInjector.injectAllRatingsActivityPresenter(
        instance, getAllRatingsActivityPresenter());
    return instance;
  }

  private SearchActivity injectSearchActivity(SearchActivity instance) {
    SearchActivity_MembersInjector.injectSearchActivityPresenter(
        instance, getSearchActivityPresenter());
    return instance;
  }

  /**
   * Only the service is written; DeepLinkActivity gets nothing else from this component.
   */
  private DeepLinkActivity injectDeepLinkActivity(DeepLinkActivity instance) {
    DeepLinkActivity_MembersInjector.injectKochbarService(
        instance,
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The presenter is built and set first, and only then are the service and helper written
   * directly. Since the getter itself requests both objects, a null from appComponent throws
   * before any field is set.
   */
  private DetailRecipeActivity injectDetailRecipeActivity(DetailRecipeActivity instance) {
    DetailRecipeActivity_MembersInjector.injectDetailRecipeActivityPresenter(
        instance, getDetailRecipeActivityPresenter());
    // The direct service write follows the presenter, so the activity holds the service both
    // inside its presenter and in its own field.
    DetailRecipeActivity_MembersInjector.injectKochbarService(
        instance,
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"));
    DetailRecipeActivity_MembersInjector.injectPreferencesHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.preferencesHelper(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The adapter gets only the service; it has no presenter or preferences helper.
   */
  private CardRecyclerAdapter injectCardRecyclerAdapter(CardRecyclerAdapter instance) {
    CardRecyclerAdapter_MembersInjector.injectKochbarService(
        instance,
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private ChipCategorySearchAdapter injectChipCategorySearchAdapter(
      ChipCategorySearchAdapter instance) {
    ChipCategorySearchAdapter_MembersInjector.injectKochbarService(
        instance,
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SearchRecyclerAdapter injectSearchRecyclerAdapter(SearchRecyclerAdapter instance) {
    SearchRecyclerAdapter_MembersInjector.injectKochbarService(
        instance,
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * One write, the service; a null from kochbarService() throws before the dialog fragment is
   * changed.
   */
  private AGBDialogFragment injectAGBDialogFragment(AGBDialogFragment instance) {
    AGBDialogFragment_MembersInjector.injectKochbarService(
        instance,
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private ChangeProfileActivity injectChangeProfileActivity(ChangeProfileActivity instance) {
    ChangeProfileActivity_MembersInjector.injectChangeProfileActivityPresenter(
        instance, getChangeProfileActivityPresenter());
    return instance;
  }

  /**
   * The service is the only dependency written; there is no presenter for ChangePasswordActivity
   * in this component.
   */
  private ChangePasswordActivity injectChangePasswordActivity(ChangePasswordActivity instance) {
    ChangePasswordActivity_MembersInjector.injectKochbarService(
        instance,
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private RateRecipeDialogFragment injectRateRecipeDialogFragment(
      RateRecipeDialogFragment instance) {
    // The presenter built by getRateRecipePresenter() carries both shared objects for the dialog.
    RateRecipeDialogFragment_MembersInjector.injectRateRecipePresenter(
        instance, getRateRecipePresenter());
    return instance;
  }

  /**
   * Service-only injection; the field name on CookbookFragment matches the activity and adapter
   * service fields.
   */
  private CookbookFragment injectCookbookFragment(CookbookFragment instance) {
    CookbookFragment_MembersInjector.injectKochbarService(
        instance,
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private FilterDialogFragment injectFilterDialogFragment(FilterDialogFragment instance) {
    FilterDialogFragment_MembersInjector.injectKochbarService(
        instance,
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private CookbookRecyclerAdapter injectCookbookRecyclerAdapter(
      CookbookRecyclerAdapter instance) {
    CookbookRecyclerAdapter_MembersInjector.injectKochbarService(
        instance,
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private CommentsRecyclerAdapter injectCommentsRecyclerAdapter(
      CommentsRecyclerAdapter instance) {
    CommentsRecyclerAdapter_MembersInjector.injectKochbarService(
        instance,
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private TopRecipeFragment injectTopRecipeFragment(TopRecipeFragment instance) {
    TopRecipeFragment_MembersInjector.injectKochbarService(
        instance,
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Only the service is written, even though CommentsFragment gets a comment presenter instead.
   */
  private CommentsDetailActivity injectCommentsDetailActivity(CommentsDetailActivity instance) {
    CommentsDetailActivity_MembersInjector.injectKochbarService(
        instance,
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private RegisterFragmentFirstContent injectRegisterFragmentFirstContent(
      RegisterFragmentFirstContent instance) {
    RegisterFragmentFirstContent_MembersInjector.injectKochbarService(
        instance,
        Preconditions.checkNotNull(
            appComponent.kochbarService(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Presenter first, then the preferences helper. A null helper throws after the presenter field
   * is already set.
   */
  private TabletStepsFragment injectTabletStepsFragment(TabletStepsFragment instance) {
    TabletStepsFragment_MembersInjector.injectStepsFragmentPresenter(
        instance, getTabletStepsFragmentPresenter());
    // This field is filled directly because getTabletStepsFragmentPresenter() does not pass the
    // helper to the presenter.
    TabletStepsFragment_MembersInjector.injectPreferences(
        instance,
        Preconditions.checkNotNull(
            appComponent.preferencesHelper(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * One field: the presenter built with the service alone.
   */
  private LoginForgotFragment injectLoginForgotFragment(LoginForgotFragment instance) {
    LoginForgotFragment_MembersInjector.injectLoginForgotFragmentPresenter(
        instance, getLoginForgotFragmentPresenter());
    return instance;
  }

  /**
   * The field written here is named basePresenter on BaseRegisterFragment; it receives a
   * BaseRegisterFragmentPresenter.
   */
  private BaseRegisterFragment injectBaseRegisterFragment(BaseRegisterFragment instance) {
    BaseRegisterFragment_MembersInjector.injectBasePresenter(
        instance, getBaseRegisterFragmentPresenter());
    return instance;
  }

  /**
   * Collects the inputs for DaggerActivityComponent. The private constructor makes
   * DaggerActivityComponent.builder() the only way to get one.
   */
  public static final class Builder {
    /**
     * Stays null until appComponent(...) is called; build() checks it.
     */
    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Must be called after appComponent(...). Example: builder().build() with no AppComponent
     * throws IllegalStateException whose message is the canonical name of AppComponent followed by
     * " must be set". The same Builder can be built more than once, and each component keeps the
     * AppComponent held at that moment.
     */
    public ActivityComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    /**
     * Accepted for call compatibility only: the module is null-checked and then dropped, because
     * no method in this component reads anything from ActivityModule.
     */
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      // Passing null throws a NullPointerException here even though the value is never stored.
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * The only required setter. Calling it again replaces the earlier value, so the last
     * AppComponent set before build() wins.
     */
    public Builder appComponent(AppComponent appComponent) {
      // Rejects null right away, so a missing AppComponent shows up at this call rather than later
      // in build().
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}

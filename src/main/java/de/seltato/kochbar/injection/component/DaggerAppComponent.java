/*
 * Wires the app's object graph from one AppModule. The builder checks the module, initialize wraps
 * the preferences and service factories in DoubleCheck providers, and the inject methods and
 * accessors read from those providers. KochbarService's factory is handed the preferences
 * provider, so any PreferencesHelper the service takes from it is the one also injected into
 * KochbarApplication.
 */
package de.seltato.kochbar.injection.component;

import android.app.Application;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.KochbarApplication_MembersInjector;
import de.seltato.kochbar.injection.module.AppModule;
import de.seltato.kochbar.injection.module.AppModule_PrividesKochbarApplicationFactory;
import de.seltato.kochbar.injection.module.AppModule_ProvideServicesFactory;
import de.seltato.kochbar.injection.module.AppModule_ProvidesPreferencesHelperFactory;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;
import de.seltato.kochbar.widget.RecipeDayWidget;
import de.seltato.kochbar.widget.RecipeDayWidget_MembersInjector;

import javax.inject.Provider;

/**
 * The app-wide component. Both @Singleton bindings are built on their first get() and shared
 * afterwards, so KochbarService is not constructed before something asks for it.
 */
public final class DaggerAppComponent implements AppComponent {
  private AppModule appModule;

  private Provider<PreferencesHelper> providesPreferencesHelperProvider;

  private Provider<KochbarService> provideServicesProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.appModule = builder.appModule;
    // Must be assigned before provideServicesProvider, which is handed this field's value; in the
    // other order the service factory would receive null.
    this.providesPreferencesHelperProvider =
        DoubleCheck.provider(AppModule_ProvidesPreferencesHelperFactory.create(builder.appModule));
    this.provideServicesProvider =
        DoubleCheck.provider(
            AppModule_ProvideServicesFactory.create(
                builder.appModule, providesPreferencesHelperProvider));
  }

  @Override
  public void inject(KochbarApplication kochbarApplication) {
    injectKochbarApplication(kochbarApplication);
  }

  @Override
  public void inject(RecipeDayWidget recipeDayWidget) {
    injectRecipeDayWidget(recipeDayWidget);
  }

  @Override
  public Application app() {
    // Not memoized: each call goes back to the module instead of through a provider.
    return AppModule_PrividesKochbarApplicationFactory.proxyPrividesKochbarApplication(appModule);
  }

  @Override
  public KochbarService kochbarService() {
    return provideServicesProvider.get();
  }

  @Override
  public PreferencesHelper preferencesHelper() {
    return providesPreferencesHelperProvider.get();
  }

  /**
   * Members injection writes into an instance built elsewhere; inject ignores the returned value.
   */
  private KochbarApplication injectKochbarApplication(KochbarApplication instance) {
    KochbarApplication_MembersInjector.injectPreferencesHelper(
        instance, providesPreferencesHelperProvider.get());
    return instance;
  }

  private RecipeDayWidget injectRecipeDayWidget(RecipeDayWidget instance) {
    RecipeDayWidget_MembersInjector.injectKochbarService(instance, provideServicesProvider.get());
    return instance;
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    /**
     * Fails fast when appModule was never set, since every provider needs the module.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // A null module is rejected here by checkNotNull, so build only has to catch the never-set
      // case.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}

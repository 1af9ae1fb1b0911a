/*
 * Builds KochbarService through AppModule.provideServices. On each get, provideInstance first asks
 * the injected Provider for a PreferencesHelper and then passes it to the module. Whether the
 * helper is shared therefore depends on that provider, not on this class. A null result from the
 * module raises a NullPointerException carrying the fixed message.
 */
package de.seltato.kochbar.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

import javax.inject.Provider;

public final class AppModule_ProvideServicesFactory implements Factory<KochbarService> {
  private final AppModule module;

  /**
   * Holds a Provider rather than a helper, so constructing this factory does not build a
   * PreferencesHelper; it is obtained only when get runs.
   */
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public AppModule_ProvideServicesFactory(
      AppModule module, Provider<PreferencesHelper> preferencesHelperProvider) {
    this.module = module;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public KochbarService get() {
    return provideInstance(module, preferencesHelperProvider);
  }

  public static KochbarService provideInstance(
      AppModule module, Provider<PreferencesHelper> preferencesHelperProvider) {
    // The helper is fetched before the module method runs, so any failure while creating the
    // helper surfaces here, before provideServices is entered.
    return proxyProvideServices(module, preferencesHelperProvider.get());
  }

  public static AppModule_ProvideServicesFactory create(
      AppModule module, Provider<PreferencesHelper> preferencesHelperProvider) {
    return new AppModule_ProvideServicesFactory(module, preferencesHelperProvider);
  }

  public static KochbarService proxyProvideServices(AppModule instance,
      PreferencesHelper preferencesHelper) {
    return Preconditions.checkNotNull(
        instance.provideServices(preferencesHelper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

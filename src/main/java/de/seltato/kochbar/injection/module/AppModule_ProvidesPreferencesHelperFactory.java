/*
 * Wraps AppModule.providesPreferencesHelper as a Dagger Factory. get delegates through
 * provideInstance to the proxy, which calls the module on every request, so caching is left to any
 * scoping wrapped around this factory. A null from the module triggers a NullPointerException with
 * the fixed message.
 */
package de.seltato.kochbar.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

public final class AppModule_ProvidesPreferencesHelperFactory implements Factory<PreferencesHelper> {
  private final AppModule module;

  public AppModule_ProvidesPreferencesHelperFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PreferencesHelper get() {
    return provideInstance(module);
  }

  public static PreferencesHelper provideInstance(AppModule module) {
    return proxyProvidesPreferencesHelper(module);
  }

  public static AppModule_ProvidesPreferencesHelperFactory create(AppModule module) {
    return new AppModule_ProvidesPreferencesHelperFactory(module);
  }

  public static PreferencesHelper proxyProvidesPreferencesHelper(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.providesPreferencesHelper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Wraps AppModule.prividesKochbarApplication as a Dagger Factory. get goes through provideInstance
 * to the proxy, which calls the module method on each request and caches nothing. If the module
 * returns null, checkNotNull throws a NullPointerException with the fixed message instead of
 * letting the null reach a consumer.
 */
package de.seltato.kochbar.injection.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_PrividesKochbarApplicationFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_PrividesKochbarApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideInstance(module);
  }

  public static Application provideInstance(AppModule module) {
    return proxyPrividesKochbarApplication(module);
  }

  public static AppModule_PrividesKochbarApplicationFactory create(AppModule module) {
    return new AppModule_PrividesKochbarApplicationFactory(module);
  }

  /**
   * Static so callers can invoke the module method with the null check without creating a factory.
   */
  public static Application proxyPrividesKochbarApplication(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.prividesKochbarApplication(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

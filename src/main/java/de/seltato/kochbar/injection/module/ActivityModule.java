package de.seltato.kochbar.injection.module;

import dagger.Module;

/**
 * Module of ActivityComponent. It binds nothing: activities get their services from AppComponent.
 */
@Module
public class ActivityModule {
}

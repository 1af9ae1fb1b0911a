/*
 * Supplies a Dagger graph with the application object, one shared PreferencesHelper built from it,
 * and one shared KochbarService built from that helper. Because provideServices takes the helper
 * as a parameter, Dagger resolves the helper first and passes it in.
 */
package de.seltato.kochbar.injection.module;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

import javax.inject.Singleton;

@Module
public class AppModule {

    /**
     * Set once in the constructor. Both the raw application provider and the PreferencesHelper
     * constructor read it.
     */
    private final Application kochbarApplication;

    public AppModule(Application kochbarApplication) {
        this.kochbarApplication = kochbarApplication;
    }

    @Provides
    Application prividesKochbarApplication(){
        return kochbarApplication;
    }

    @Provides
    @Singleton
    PreferencesHelper providesPreferencesHelper(){
        return new PreferencesHelper(kochbarApplication);
    }

    @Provides
    @Singleton
    KochbarService provideServices(PreferencesHelper preferencesHelper) {
        return new KochbarService(preferencesHelper);
    }

}

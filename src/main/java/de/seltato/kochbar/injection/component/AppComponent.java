/*
 * Declares the application-wide singleton Dagger component built from AppModule, which injects the
 * application and the widget.
 */
package de.seltato.kochbar.injection.component;

import android.app.Application;

import dagger.Component;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.injection.module.AppModule;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;
import de.seltato.kochbar.widget.RecipeDayWidget;

import javax.inject.Singleton;

@Singleton
@Component(modules={AppModule.class})
public interface AppComponent {
   void inject(KochbarApplication kochbarApplication);
   void inject(RecipeDayWidget recipeDayWidget);

   // Only these three provisions are visible to dependent components such as ActivityComponent;
   // other AppModule bindings stay inside.
   Application app();
   KochbarService kochbarService();
   PreferencesHelper preferencesHelper();

}

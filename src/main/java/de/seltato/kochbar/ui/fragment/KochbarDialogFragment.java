/*
 * A dialog fragment base that builds one ActivityComponent from the application's AppComponent on
 * the first fragmentComponent call and returns that same instance on every later call.
 */
package de.seltato.kochbar.ui.fragment;

import android.app.DialogFragment;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.injection.component.ActivityComponent;
import de.seltato.kochbar.injection.component.DaggerActivityComponent;

public class KochbarDialogFragment extends DialogFragment {

    private ActivityComponent mActivityComponent;

    public ActivityComponent fragmentComponent() {
        if (mActivityComponent == null) {
            mActivityComponent = DaggerActivityComponent.builder()
                    .appComponent(KochbarApplication.getApp().getAppComponent()).build();
        }

        return mActivityComponent;
    }

}

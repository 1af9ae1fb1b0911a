package de.seltato.kochbar.ui.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.injection.component.ActivityComponent;
import de.seltato.kochbar.injection.component.DaggerActivityComponent;

import icepick.Icepick;

/**
 * Base of the app's fragments: a tag for fragment transactions, an injection component and the
 * saving and restoring of the @State fields.
 */
public abstract class TaggedFragment extends Fragment {

    private ActivityComponent mActivityComponent;

    public abstract String getFragmentTag();

    /**
     * Built lazily on the first call, like KochbarDialogFragment.fragmentComponent().
     */
    public ActivityComponent fragmentComponent() {
        if (mActivityComponent == null) {
            mActivityComponent = DaggerActivityComponent.builder()
                    .appComponent(KochbarApplication.getApp().getAppComponent()).build();
        }

        return mActivityComponent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }
}

/*
 * Shows the app rating prompt and passes its creation and both button taps on to an
 * AppRatingDialogEventListener. The listener comes from newInstance, or otherwise from the host
 * activity in onAttach when the activity implements the interface. onCreateView inflates the
 * layout, wires the two buttons and reports that the dialog was created. Each button informs the
 * listener and then dismisses.
 */
package de.seltato.kochbar.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import de.seltato.kochbar.R;
import de.seltato.kochbar.ui.AppRatingDialogEventListener;

public class AppRatingDialogFragment extends DialogFragment {

    public static final String TAG = "AppRatingDialogFragment";
    /**
     * Every callback method below calls this listener directly, so it must be set before the view
     * is created.
     */
    private AppRatingDialogEventListener ratingActions;

    public AppRatingDialogFragment() {
    }

    /**
     * Use this factory. A fragment the system recreates through the plain constructor takes its
     * activity as the listener in onAttach.
     */
    public static AppRatingDialogFragment newInstance(AppRatingDialogEventListener listener) {
        AppRatingDialogFragment fragment = new AppRatingDialogFragment();
        fragment.setOnRatingDialogEventListener(listener);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener already set through newInstance takes precedence, so the activity is used
        // only when none was set.
        if (ratingActions == null && context instanceof AppRatingDialogEventListener) {
            ratingActions = (AppRatingDialogEventListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.app_rating_dialog_fragment, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View buttonNoThanks = rootView.findViewById(R.id.button_no_thanks);
        View buttonToStore = rootView.findViewById(R.id.button_to_store);
        // Each handler notifies the listener first and only then dismisses the dialog.
        buttonNoThanks.setOnClickListener(v -> onNoClicked());
        buttonToStore.setOnClickListener(v -> onToStoreClicked());

        // This runs on every view creation, so a recreated dialog reports onDialogCreated again.
        dialogCreated();
        return rootView;
    }

    public void dialogCreated() {
        ratingActions.onDialogCreated();
    }

    public void onToStoreClicked() {
        ratingActions.onStoreButtonClicked();
        dismiss();
    }

    public void onNoClicked() {
        ratingActions.onNoClicked();
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the dialog's content is set, so hiding the title belongs
        // here and not in onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void setOnRatingDialogEventListener(AppRatingDialogEventListener ratingActions) {
        this.ratingActions = ratingActions;
    }
}

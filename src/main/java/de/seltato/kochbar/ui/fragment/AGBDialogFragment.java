/*
 * Shows a dialog that cannot be cancelled, with a web view of terms loaded from a given address,
 * and asks the user to accept them. Accepting posts the current terms version of the passed-in
 * user to the service on an io thread, and the dialog is dismissed once the call returns, whether
 * it succeeds or fails. Declining opens a second alert that also cannot be cancelled. Accepting
 * there makes the same post, and declining there logs the user out, starts HomeActivity and
 * dismisses. Every choice is also reported to analytics.
 */
package de.seltato.kochbar.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.login.LoginManager;

import de.seltato.kochbar.R;
import de.seltato.kochbar.domain.store.UserHelper;
import de.seltato.kochbar.eventbus.PostLogoutEvent;
import de.seltato.kochbar.model.UserCookie.AgbVersionPost;
import de.seltato.kochbar.model.UserCookie.Me;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.ui.activity.HomeActivity;
import de.seltato.kochbar.util.AnalyticsReportingUtil;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AGBDialogFragment extends KochbarDialogFragment {

    public static final String TAG = "AGBDialogFragment";

    /**
     * Both fields are static and shared by every instance. getInstance also puts them into the
     * fragment's arguments, and onCreateView sets them from there, so a dialog the system restores
     * gets its own values back.
     */
    private static String url;
    private static Me me;

    /**
     * Created in onCreateView and unsubscribed in onDestroy, so a post still in flight does not
     * call back into a destroyed fragment.
     */
    private CompositeSubscription compositeSubscription;

    @BindView(R.id.agb_dialog_webview) WebView agbWebView;

    /**
     * Set by the inject call in onCreateView and used only by sendUserAcceptCall.
     */
    @Inject KochbarService kochbarService;

    public AGBDialogFragment() {
    }

    /**
     * me goes into the arguments through putSerializable, so its type is Serializable. It must
     * also carry terms data, because sendUserAcceptCall reads me.getAgb().
     */
    public static AGBDialogFragment getInstance(String agbUrl, Me newUser) {
        url = agbUrl;
        me = newUser;
        AGBDialogFragment fragment = new AGBDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("url", agbUrl);
        arguments.putSerializable("me", newUser);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * onCreateView should return the main view of the fragment. It is called the
     * first time the fragment is drawn, and is responsible for creating the
     * layout
     * that will be drawn.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_agb, container, false);
        ButterKnife.bind(this, view);
        url = getArguments().getString("url");
        me = (Me) getArguments().getSerializable("me");

        // Injection happens here, before any button can be tapped, because the accept paths use
        // kochbarService.
        fragmentComponent().inject(this);

        compositeSubscription = new CompositeSubscription();

        // Clears the window background so only the inflated layout is drawn. This step is skipped
        // if the dialog has no window.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Back presses and outside taps cannot close the dialog, so it ends only through the
        // accept post or the logout path.
        setCancelable(false);

        agbWebView.loadUrl(url);

        return view;
    }

    @Override
    public void onDestroy() {

        compositeSubscription.unsubscribe();

        super.onDestroy();
    }

    /**
     * Converts density-independent pixels to pixels for the current display. For example, at a
     * density of 2.0, 24 dp becomes 48 px.
     */
    public int DpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }

    @OnClick(R.id.agb_dialog_positive)
    public void onPositiveClicked() {
        agbDialogPositiveClicked();
    }

    @OnClick(R.id.agb_dialog_negative)
    public void onNegativeClicked() {
        agbDialogNegativeClicked();
    }

    /**
     * Sends the acceptance first and then reports it. The dialog closes later, when the post
     * completes.
     */
    protected void agbDialogPositiveClicked() {

        sendUserAcceptCall();

        trackAcceptClicked();
    }

    protected void agbDialogNegativeClicked() {

        trackDismissClicked();

        // The message is built as a text view so it can get 24 dp of padding on each side.
        AppCompatTextView message = new AppCompatTextView(getActivity());
        int padding = DpToPx(24);
        message.setPadding(padding, 0, padding, 0);
        message.setText(getResources().getString(R.string.agb_second_dialog_text));

        AlertDialog.Builder materialAlert = new AlertDialog.Builder(getActivity());
        materialAlert.setTitle(getResources().getString(R.string.changed_agb_title));
        materialAlert.setView(message);
        materialAlert.setPositiveButton(getResources().getString(R.string.accpet_agb),
                (dialog, which) -> {
                    dialog.dismiss();
                    acceptClickedHintDialog();
                });
        materialAlert.setNegativeButton(getResources().getString(R.string.dismiss_agb),
                (dialog, which) -> {
                    dialog.dismiss();
                    dismissClickedHintDialog();
                });

        // This alert cannot be cancelled either, so the user must pick one of its two buttons.
        AlertDialog dialog = materialAlert.create();
        dialog.setCancelable(false);
        dialog.show();
        // getButton only returns the button once the dialog is shown, so the colour is set after
        // show.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                getResources().getColor(R.color.darkTextColorTransparent));
    }

    /**
     * Makes the same post as the first accept. The terms dialog is dismissed when that post
     * returns.
     */
    protected void acceptClickedHintDialog() {

        trackAcceptClickedHintDialog();

        sendUserAcceptCall();
    }

    /**
     * No acceptance is posted on this path. The user is logged out and the terms dialog closes at
     * once.
     */
    protected void dismissClickedHintDialog() {

        trackDismissClickedHintDialog();

        logoutUser();
        dismiss();
    }

    /**
     * Posts the current terms version from me. Both the success handler and the error handler
     * dismiss, so the dialog closes even when the post fails, and no retry is made.
     */
    protected void sendUserAcceptCall() {
        AgbVersionPost agbVersionPost = new AgbVersionPost();
        agbVersionPost.setAgbVersion(me.getAgb().getVersionCurrent());
        compositeSubscription.add(kochbarService.postAGBAccepted(agbVersionPost)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(agbVersionPostResponse -> {
                            dismiss();
                        },
                        error -> {
                            dismiss();
                        }));
    }

    /**
     * Deletes the stored user, shows a toast, posts PostLogoutEvent for subscribers, logs out of
     * Facebook and starts HomeActivity with FLAG_ACTIVITY_CLEAR_TOP. If HomeActivity is already in
     * the task, that flag removes the activities above it.
     */
    protected void logoutUser() {
        UserHelper.delete(getActivity());
        Toast.makeText(getActivity(), R.string.logged_out, Toast.LENGTH_SHORT).show();

        EventBus.getDefault().post(new PostLogoutEvent());

        // Logout Facebook
        LoginManager.getInstance().logOut();

        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /*
     * Analytics helper methods
     */
    protected void trackAcceptClickedHintDialog() {
        // The Hint variants report a choice made in the second alert, and the other two report a
        // choice made in the terms dialog itself. Each passes one of two fixed labels.
        AnalyticsReportingUtil.reportAgbAdjustedHint(getActivity(), "zustimmen");
    }

    protected void trackDismissClickedHintDialog() {
        AnalyticsReportingUtil.reportAgbAdjustedHint(getActivity(), "ablehnen");
    }

    protected void trackAcceptClicked() {
        AnalyticsReportingUtil.reportAgbAdjusted(getActivity(), "zustimmen");
    }

    protected void trackDismissClicked() {
        AnalyticsReportingUtil.reportAgbAdjusted(getActivity(), "ablehnen");
    }
}

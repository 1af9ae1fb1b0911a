/*
 * Runs the settings, legal, onboarding, privacy and rating screens under Robolectric, talking to
 * the server that AppRun starts once for the class. Test users are logged in through the app's own
 * KochbarService client, and the result is saved with PreferencesHelper the way the login screen
 * saves it. Each test builds an activity and clicks views or dialog buttons. It then lets
 * asynchronous work finish with AppRun.settle or by idling the main looper, and checks toasts,
 * dialog text, started intents and stored preferences. Providers are installed before every test,
 * and the main looper is idled after every test.
 */
package de.seltato.kochbar.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;

import de.seltato.kochbar.AppRun;
import de.seltato.kochbar.R;
import de.seltato.kochbar.domain.store.PreferenceHelper;
import de.seltato.kochbar.model.UserCookie.Login;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;
import de.seltato.kochbar.ui.activity.BasicWebViewActivity;
import de.seltato.kochbar.ui.activity.ChangePasswordActivity;
import de.seltato.kochbar.ui.activity.ChangeProfileActivity;
import de.seltato.kochbar.ui.activity.FAQActivity;
import de.seltato.kochbar.ui.activity.HomeActivity;
import de.seltato.kochbar.ui.activity.LoginActivity;
import de.seltato.kochbar.ui.activity.MoreActivity;
import de.seltato.kochbar.ui.activity.NotificationOptionActivity;
import de.seltato.kochbar.ui.activity.OnBoardingActivity;
import de.seltato.kochbar.ui.activity.PrivacyActivity;
import de.seltato.kochbar.ui.activity.PrivacyCenterActivity;
import de.seltato.kochbar.ui.activity.SearchActivity;
import de.seltato.reporting.AnalyticsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, legal pages, onboarding, privacy and rating jobs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Runs once, before any test of the class; every test needs the server that AppRun.start
     * brings up.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppRun.start();
    }

    @Before
    public void providers() {
        // Runs before each test, so every test starts with AppRun's providers installed, whatever
        // the previous test changed.
        AppRun.installProviders();
    }

    @After
    public void idle() {
        // Lets ButterKnife's click debouncer re-arm before the next test's main looper starts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Builds a new helper on the Robolectric application on each call, so the tests never hold one
     * across steps.
     */
    private static PreferencesHelper prefs() {
        return new PreferencesHelper(RuntimeEnvironment.getApplication());
    }

    /** Logs in through the app's client and stores the Login as the login screen does. */
    private static void loginAs(String nickname, String password) {
        // toBlocking().first() blocks until the client emits its first Login; if the call fails,
        // the error is thrown here and the calling test fails before any screen is built.
        Login login = new KochbarService(prefs()).loginUser(nickname, password).toBlocking().first();
        prefs().save(login);
    }

    /**
     * Same flow as loginAs, but through the Facebook login call; the token is a fixed string and
     * only the user id varies.
     */
    private static void loginWithFacebook(String fbUserId) {
        prefs().save(new KochbarService(prefs()).loginFacebook("fb-token", fbUserId).toBlocking().first());
    }

    /**
     * Consumes the next started intent, so each call must follow its own click in order. An
     * explicit intent gives its class name, and an implicit one gives its action, a space and its
     * data; a chooser with no data therefore ends in " null". If nothing was started, next is null
     * and this throws.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getData();
    }

    /**
     * Builds the row view from the adapter and passes the position as both position and id, so the
     * activity's item listener sees the index the test named.
     */
    private static void clickRow(MoreActivity more, int position) {
        ListView list = more.findViewById(R.id.more_activity_list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The positive button of the latest dialog (framework or AppCompat). */
    private static View positive() {
        // Platform and AppCompat alert dialogs are separate classes with no common getButton, so
        // the latest dialog is cast to whichever it is; any other dialog type throws
        // ClassCastException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE)
                : ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE);
    }

    @Test
    public void logoutFromTheMoreListClearsTheUser() {
        loginAs("kochfan", "geheim123");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // With a user stored, row 0 asks for confirmation and only logs out after the positive
        // button is clicked.
        clickRow(more, 0);
        positive().performClick();
        // The wait lets the logout finish before the stored user, the toast and the Facebook
        // access token are checked.
        AppRun.settle(200);
        assertFalse(prefs().userExists());
        assertEquals(more.getString(R.string.logged_out), ShadowToast.getTextOfLatestToast());
        assertNull(com.facebook.AccessToken.getCurrentAccessToken());
    }

    @Test
    public void moreListRowsOpenWhatTheySay() {
        // Starts logged out, so row 0 opens the login screen; after the login, rows 2 and 3 open
        // the profile and password screens.
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        clickRow(more, 0);
        assertEquals(LoginActivity.class.getName(), started(more));
        loginAs("kochfan", "geheim123");
        clickRow(more, 2);
        assertEquals(ChangeProfileActivity.class.getName(), started(more));
        clickRow(more, 3);
        assertEquals(ChangePasswordActivity.class.getName(), started(more));
        clickRow(more, 5);
        assertEquals(NotificationOptionActivity.class.getName(), started(more));
        clickRow(more, 7);
        assertEquals(Intent.ACTION_VIEW + " http://www.facebook.com/recipeportal", started(more));
        clickRow(more, 8);
        assertEquals(Intent.ACTION_VIEW + " https://de.pinterest.com/recipeportal", started(more));
        clickRow(more, 10);
        assertEquals(FAQActivity.class.getName(), started(more));
        clickRow(more, 11);
        assertEquals(Intent.ACTION_SENDTO + " mailto:", started(more));
        clickRow(more, 12);
        assertEquals(Intent.ACTION_VIEW + " market://details?id=de.seltato.kochbar", started(more));
        clickRow(more, 13);
        // The share row starts a chooser intent, which carries no data, so the helper yields the
        // action followed by " null".
        assertEquals(Intent.ACTION_CHOOSER + " null", started(more));
        clickRow(more, 14);
        assertEquals(OnBoardingActivity.class.getName(), started(more));
        clickRow(more, 15);
        assertEquals(BasicWebViewActivity.class.getName(), started(more));
    }

    @Test
    public void changeEmailAndResendVerification() {
        loginAs("gruenzeug", "salat123");
        ChangeProfileActivity profile = Robolectric.buildActivity(ChangeProfileActivity.class).setup().get();
        ((EditText) profile.findViewById(R.id.edit_text_email)).setText("gruen.neu@example.org");
        // Saving a changed email first asks for the password in a dialog; the short settle lets
        // that dialog show.
        profile.findViewById(R.id.button_save_profile).performClick();
        AppRun.settle(200);
        // The password field is found by walking the dialog's decor view for its first EditText.
        EditText password = findEditText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        password.setText("salat123");
        positive().performClick();
        // The longer wait covers the server round trip before the success toast is read.
        AppRun.settle(1500);
        assertEquals("Deine Daten wurden erfolgreich geändert", ShadowToast.getTextOfLatestToast());
        // Resending the verification mail reports through a dialog, whose text is read with
        // AccountJobsTest's helper.
        profile.findViewById(R.id.button_confirm_email).performClick();
        AppRun.settle(1500);
        assertTrue(AccountJobsTest.dialogText().contains("gesendet"));
    }

    @Test
    public void changeProfileIsRefusedForFacebookAccounts() {
        loginWithFacebook("100200300");
        ChangeProfileActivity profile = Robolectric.buildActivity(ChangeProfileActivity.class).setup().get();
        // No field is edited; the save click alone is answered with the message for Facebook
        // users.
        profile.findViewById(R.id.button_save_profile).performClick();
        assertTrue(AccountJobsTest.dialogText().contains(profile.getString(R.string.change_user_data_as_fb_user_message)));
    }

    /**
     * Depth-first search in child order that returns the first EditText found, or null when the
     * tree holds none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void changePasswordChecksThenSaves() {
        loginAs("omaerna", "apfel2020");
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.edit_text_old_password)).setText("apfel2020");
        ((EditText) change.findViewById(R.id.edit_text_new_password1)).setText("birne");
        ((EditText) change.findViewById(R.id.edit_text_new_password2)).setText("birne");
        // "birne" matches in both fields but is too short, so only the length error is expected,
        // on the second input layout.
        change.findViewById(R.id.button_save_new_password).performClick();
        // Idling the main looper is enough for these input checks; the longer settle is used only
        // once the valid passwords are sent.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(change.getString(R.string.password_input_short_error),
                ((TextInputLayout) change.findViewById(R.id.text_input_layout2)).getError());
        ((EditText) change.findViewById(R.id.edit_text_new_password1)).setText("birne2021");
        ((EditText) change.findViewById(R.id.edit_text_new_password2)).setText("birne2022");
        // The passwords are now long enough but differ, so the mismatch error shows on the third
        // input layout.
        change.findViewById(R.id.button_save_new_password).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(change.getString(R.string.password_input_not_similar_error),
                ((TextInputLayout) change.findViewById(R.id.text_input_layout3)).getError());
        ((EditText) change.findViewById(R.id.edit_text_new_password2)).setText("birne2021");
        // With matching valid passwords, the change goes to the server.
        change.findViewById(R.id.button_save_new_password).performClick();
        AppRun.settle(1500);
        assertEquals("Passwort geändert", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password confirms the server stored it; if that login fails, it
        // throws and fails the test.
        new KochbarService(prefs()).loginUser("omaerna", "birne2021").toBlocking().first();
    }

    @Test
    public void faqPageUsesTheServersUrlWithTheAppHeaderAndConsentCookie() {
        // Stores the server config first, so the FAQ screen and the expected URL below both come
        // from the same webview list.
        new KochbarService(prefs()).getConfig().toBlocking().subscribe(prefs()::saveConfig);
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class).setup().get();
        // The FAQ screen starts a web view activity, and that intent is used to build the second
        // activity.
        Intent page = shadowOf(faq).getNextStartedActivity();
        BasicWebViewActivity web = Robolectric.buildActivity(BasicWebViewActivity.class, page).setup().get();
        WebView view = web.findViewById(R.id.webview);
        String faqUrl = null;
        // The expected URL is the entry with id "faq"; if no entry has that id, faqUrl stays null.
        for (de.seltato.kochbar.model.WebViewUrl url : prefs().readConfig().getWebviews()) {
            if (url.getId().equals("faq")) faqUrl = url.getUrl();
        }
        assertEquals(faqUrl, shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).getLastAdditionalHttpHeaders().containsKey("X-Native-App"));
        // The consent cookie is checked on the cookie domain the web view uses, by its authId key.
        assertTrue(CookieManager.getInstance().getCookie(".recipes.example").contains("authId="));
        // Reload must load the same FAQ URL again, not some other page.
        web.findViewById(R.id.button_reload).performClick();
        assertEquals(faqUrl, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void privacyPageOpensThePrivacyWebView() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // The privacy screen's first started intent carries the toolbar title as an extra.
        assertEquals("Datenschutz", shadowOf(privacy).getNextStartedActivity().getStringExtra("toolbarName"));
    }

    @Test
    public void onboardingAtSecondStartAdvancesAndSkips() {
        // A start counter of 2 with the first-start flag set is the case in which HomeActivity
        // opens onboarding.
        prefs().setAppStartCounter(2);
        prefs().setFirstAppStart(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppRun.settle(500);
        Intent shown = shadowOf(home).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), shown.getComponent().getClassName());
        OnBoardingActivity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class, shown).setup().get();
        ViewPager pager = onBoarding.findViewById(R.id.onBoarding_pager);
        // The onboarding pager holds four pages.
        assertEquals(4, pager.getAdapter().getCount());
        // Advancing the clock by DELAY plus 100 ms lets the auto-advance fire once, moving the
        // pager from page 0 to page 1.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(OnBoardingActivity.DELAY + 100));
        assertEquals(1, pager.getCurrentItem());
        onBoarding.findViewById(R.id.onBoarding_btn_email).performClick();
        assertEquals(LoginActivity.class.getName(), started(onBoarding));
        // Skipping finishes onboarding and clears the first-run flag.
        onBoarding.findViewById(R.id.label_without_Login).performClick();
        assertTrue(onBoarding.isFinishing());
        assertFalse(prefs().isFirstAppRun());
    }

    @Test
    public void privacyCenterSwitchesShowAndSwitchTheTools() throws Exception {
        // Clearing the local flag first makes the ads switch start unchecked.
        prefs().setLocalLimitAdTrackingDisabled(false);
        PrivacyCenterActivity center = Robolectric.buildActivity(PrivacyCenterActivity.class).setup().get();
        AppRun.settle(500);
        Switch analytics = center.findViewById(R.id.privacy_analytics_switch);
        Switch ads = center.findViewById(R.id.privacy_ads_switch);
        // A new install tracks and takes pushes, and the switches show it.
        assertTrue(analytics.isChecked());
        assertTrue(((Switch) center.findViewById(R.id.privacy_notification_switch)).isChecked());
        assertFalse(ads.isChecked());
        // The advertising-id lookup fails here (no Play services): the stored id is emptied, the app keeps running.
        assertEquals("", prefs().getAdvertisingId());

        // One click turns analytics off and stores the opt-out.
        analytics.performClick();
        assertTrue(AnalyticsHelper.isOptOutEnabled(center));
        // A second, freshly built activity reads the stored opt-out, which shows the setting
        // persisted and not only the view.
        assertFalse(((Switch) Robolectric.buildActivity(PrivacyCenterActivity.class).setup().get()
                .findViewById(R.id.privacy_analytics_switch)).isChecked());
        // setChecked fires the switch's change listener, so tracking is turned back on as a tap
        // would do it.
        analytics.setChecked(true);
        assertFalse(AnalyticsHelper.isOptOutEnabled(center));
        assertTrue(PreferenceHelper.isAnalyticsTrackingEnabled(center));
        // Crash reports follow the switch again: no callback left over that drops them.
        assertTrue(allBugsnagCallbacksPass());

        // Turning ads on stores the local flag and reveals the device-settings hint.
        ads.setChecked(true);
        assertTrue(prefs().isLocalLimitAdTrackingDisabled());
        assertEquals(View.VISIBLE, center.findViewById(R.id.privacy_ads_device_settings).getVisibility());

        TextView top = center.findViewById(R.id.privacy_top_txt);
        // The top text holds clickable spans; calling the first span's onClick acts as a tap on
        // its link.
        android.text.Spanned text = (android.text.Spanned) top.getText();
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(top);
        assertEquals(PrivacyActivity.class.getName(), started(center));
    }

    /**
     * Reaches the Bugsnag client's private config field and its getBeforeNotifyTasks method by
     * reflection, then runs every task with a null report. Any task that returns false means
     * reports would be dropped, so the method returns false at once; an empty list returns true.
     * Renaming that field or method makes this throw.
     */
    private static boolean allBugsnagCallbacksPass() throws Exception {
        Object client = com.bugsnag.android.Bugsnag.getClient();
        Field config = client.getClass().getDeclaredField("config");
        config.setAccessible(true);
        Method tasks = config.get(client).getClass().getDeclaredMethod("getBeforeNotifyTasks");
        tasks.setAccessible(true);
        for (Object task : (Collection<?>) tasks.invoke(config.get(client))) {
            if (!((com.bugsnag.android.BeforeNotify) task).run(null)) return false;
        }
        return true;
    }

    @Test
    public void appRatingPromptNoThanksAndToTheStore() {
        Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("searchQuery", "Kuchen");
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, search).setup();
        SearchActivity activity = controller.get();
        AppRun.settle(500);
        // Showing the prompt directly records that a rating was shown.
        activity.showAppRatingDialog();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(PreferenceHelper.wasRatingShown(activity));
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.button_to_store).performClick();
        assertEquals(Intent.ACTION_VIEW + " market://details?id=de.seltato.kochbar", started(activity));
        // The prompt is shown a second time so the recreation below has one to restore.
        activity.showAppRatingDialog();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A rotation recreates the prompt through its plain constructor.
        activity = controller.recreate().get();
        // The wait lets the recreated activity restore its prompt before the latest dialog is
        // read.
        AppRun.settle(500);
        Dialog again = ShadowDialog.getLatestDialog();
        // "No thanks" only closes the prompt, and no activity is started.
        again.findViewById(R.id.button_no_thanks).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(again.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

/*
 * Drives LoginActivity's login, password reset, two-step registration and the Facebook and netid
 * sign-up flows under Robolectric, against the server that AppRun starts once for the class. Each
 * test types into views and clicks, then calls AppRun.settle before it reads PreferencesHelper,
 * the latest toast, the latest dialog or the fragment on top of first_login_container. The GraphMe
 * shadow answers Facebook's Graph request without network, and the netid test installs a browser
 * package so that AppAuth has somewhere to send its authorisation intent. The input-check tests
 * read the validation errors set on TextInputLayouts through error(), which idles the main looper
 * first.
 */
package de.seltato.kochbar.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.google.android.material.textfield.TextInputLayout;

import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import de.seltato.kochbar.AppRun;
import de.seltato.kochbar.R;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;
import de.seltato.kochbar.ui.activity.LoginActivity;
import de.seltato.kochbar.ui.activity.PrivacyActivity;
import de.seltato.kochbar.ui.fragment.login.LoginForgotFragment;
import de.seltato.kochbar.ui.fragment.login.RegisterFacebookFragment;
import de.seltato.kochbar.ui.fragment.login.RegisterLoginSecondFragment;
import de.seltato.kochbar.ui.fragment.login.RegisterNetidFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen's jobs against the stand-in server, from LoginActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountJobsTest.GraphMe.class)
public class AccountJobsTest {

    /** Stand-in for Facebook's Graph service: answers the "me" request with the token's user. */
    @Implements(GraphRequest.class)
    public static class GraphMe {
        /**
         * Robolectric injects the GraphRequest being shadowed, so the answer can use that
         * request's own access token and callback.
         */
        @RealObject GraphRequest request;

        /**
         * Replaces the asynchronous call: the callback runs at once on the calling thread with a
         * JSON user whose id is the token's user id, and null is returned where a task would be.
         */
        @Implementation
        protected GraphRequestAsyncTask executeAsync() throws Exception {
            JSONObject me = new JSONObject().put("id", request.getAccessToken().getUserId())
                    .put("name", "Fb Neu").put("email", "fb.neu@example.org");
            // The response is built with no connection and with both the raw text and the parsed
            // object, so code that reads either one sees the same user.
            request.getCallback().onCompleted(new GraphResponse(request, null, me.toString(), me));
            return null;
        }
    }

    /**
     * Built anew in start() before every test; the netid test replaces it with a second activity
     * after it has installed a browser.
     */
    private LoginActivity activity;

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before all tests in the class; the new nicknames registered across the tests
        // (NeuKoch, NeuKoch3, FbKoch2, NetzNeu) all differ.
        AppRun.start();
    }

    @Before
    public void start() {
        AppRun.installProviders();
        // setup() takes the activity through create, start and resume, so its views and fragments
        // exist before any test types into them.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppRun.settle(300);
    }

    @org.junit.After
    public void idle() {
        // Lets ButterKnife's click debouncer re-arm before the next test's main looper starts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * setText fills the field directly, without key events; the screen reads the value when its
     * button is clicked.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Idles first because the error may be set by work posted to the main looper after the click.
     */
    private CharSequence error(int layoutId) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((TextInputLayout) activity.findViewById(layoutId)).getError();
    }

    /**
     * Only fragments in first_login_container count; the registration steps live in
     * register_fragment_container and are looked up there directly.
     */
    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.first_login_container);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private static AlertDialog dialog() {
        // The cast only succeeds while the latest dialog is an AndroidX AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The texts the latest dialog shows (title, message, buttons). */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Empty when no dialog was shown or the latest one is closed, so contains() checks on it
        // fail instead of throwing.
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first and collects each visible TextView's text followed by a
     * newline, buttons included; a hidden view drops its whole subtree. A dialog with a title, a
     * message and one button gives three lines in layout order.
     */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private PreferencesHelper prefs() {
        // A new helper on the activity's context each time, so each read sees what the app has
        // saved so far.
        return new PreferencesHelper(activity);
    }

    @Test
    public void loginStoresUserAndSessionCookie() {
        type(R.id.normal_login_edit_text_username, "kochfan");
        type(R.id.normal_login_edit_text_password, "geheim123");
        click(R.id.login_btn);
        AppRun.settle(1500);
        assertEquals("kochfan", prefs().readUser().getUser().getNickname());
        // The session cookie must also reach WebView's CookieManager under the server's base URL,
        // not only the preferences.
        assertNotNull(CookieManager.getInstance().getCookie(AppRun.server.baseUrl()));
        assertEquals(activity.getString(R.string.login_success_message), ShadowToast.getTextOfLatestToast());
        // A successful login finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersCodeAsMessage() {
        type(R.id.normal_login_edit_text_username, "kochfan");
        type(R.id.normal_login_edit_text_password, "falsch123");
        click(R.id.login_btn);
        AppRun.settle(1500);
        // The toast shows the app's German text for the server's wrong-password code, not the raw
        // code.
        assertEquals("Die Kombination von Username und Passwort ist falsch", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().userExists());
    }

    @Test
    public void passwordForgottenSendsMailAndReturnsToLogin() {
        click(R.id.login_normal_txt_password_forgot);
        AppRun.settle(300);
        // The forgot link puts LoginForgotFragment into first_login_container.
        assertTrue(top() instanceof LoginForgotFragment);
        type(R.id.edit_text_login_forgot_email, "kochfan@example.org");
        click(R.id.btnForget);
        AppRun.settle(1500);
        assertTrue(dialogText().contains(activity.getString(R.string.login_forgot_dialog_title)));
        // Confirming the dialog leaves the forgot screen, so that fragment must no longer be on
        // top afterwards.
        dialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppRun.settle(300);
        assertFalse(top() instanceof LoginForgotFragment);
    }

    @Test
    public void registerInTwoStepsLogsTheNewUserIn() {
        ((ViewPager) activity.findViewById(R.id.login_viewpager)).setCurrentItem(1);
        // Page 1 of login_viewpager is the registration page; settling lets its fragment build its
        // views before anything is typed.
        AppRun.settle(300);
        type(R.id.edit_text_register_login_email, "neu@example.org");
        type(R.id.edit_text_register_login_nickname, "NeuKoch");
        // The first step asks the server whether the nickname is free, so the test settles before
        // looking for the second step in register_fragment_container.
        click(R.id.button_register_login_next);
        AppRun.settle(1500);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.register_fragment_container)
                instanceof RegisterLoginSecondFragment);
        type(R.id.edit_text_second_register_login_password, "geheim456");
        type(R.id.edit_text_second_register_login_confirm_password, "geheim456");
        click(R.id.button_register_login_account);
        AppRun.settle(1500);
        // The new user is logged in straight after registering, with no separate login step.
        assertEquals("NeuKoch", prefs().readUser().getUser().getNickname());
        assertTrue(dialogText().contains("Vielen Dank für deine Registrierung!"));
    }

    @Test
    public void registerPrivacyLinkOpensThePrivacyPage() {
        ((ViewPager) activity.findViewById(R.id.login_viewpager)).setCurrentItem(1);
        AppRun.settle(300);
        TextView agb = activity.findViewById(R.id.login_register_agb_txt);
        android.text.Spanned text = (android.text.Spanned) agb.getText();
        int at = text.toString().indexOf("Datenschutzerklärung");
        // Clicks the ClickableSpan that covers the first character of Datenschutzerklärung,
        // instead of tapping the TextView at screen coordinates; [0] throws if no span is there.
        text.getSpans(at, at + 1, android.text.style.ClickableSpan.class)[0].onClick(agb);
        assertEquals(PrivacyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void facebookUnknownAccountChoosesNicknameAndRegisters() throws Exception {
        // Facebook's login screen is not run: its answer goes to the FacebookCallback the app registered.
        Field managerField = LoginActivity.class.getDeclaredField("callbackManager");
        // Opens LoginActivity's private callbackManager by reflection.
        managerField.setAccessible(true);
        Object manager = managerField.get(activity);
        // callbacks is the manager's map of registered callbacks; the test takes its first value,
        // so it only works while LoginActivity registers a single one.
        Field callbacks = manager.getClass().getDeclaredField("callbacks");
        callbacks.setAccessible(true);
        Object registered = ((Map<Integer, Object>) callbacks.get(manager)).values().iterator().next();
        // The registered wrapper keeps the app's FacebookCallback in its captured field
        // val$callback.
        Field app = registered.getClass().getDeclaredField("val$callback");
        app.setAccessible(true);
        // The token stays valid for an hour from now and grants email; its third argument is the
        // user id that GraphMe echoes back as the Facebook id.
        AccessToken token = new AccessToken("fb-token-1", "0000000000", "555000111", Collections.singleton("email"),
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 3600000), null, null);
        ((FacebookCallback<LoginResult>) app.get(registered)).onSuccess(
                new LoginResult(token, Collections.singleton("email"), Collections.emptySet()));
        AppRun.settle(1500);
        // For an account the server does not know, the app opens RegisterFacebookFragment so the
        // user can choose a nickname.
        assertTrue(top() instanceof RegisterFacebookFragment);
        type(R.id.base_register_edit_text_register_name, "FbKoch2");
        click(R.id.base_register_btn_register);
        AppRun.settle(1500);
        assertEquals("FbKoch2", prefs().readUser().getUser().getNickname());
        // socialRegistration marks users who signed up this way as facebook.
        assertEquals("facebook", prefs().readUser().getUser().getSocialRegistration());
        assertTrue(dialogText().contains(activity.getString(R.string.register_dialog_title)));
    }

    @Test
    public void netIdUnknownAccountChoosesNicknameAndRegisters() throws Exception {
        // A browser for AppAuth's custom tab; AuthorizationService picks it when the activity starts.
        PackageInfo browser = new PackageInfo();
        // The browser needs a package, an activity and a BROWSABLE VIEW filter for http and https
        // before AppAuth can find it.
        browser.packageName = "org.example.browser";
        browser.signatures = new Signature[] {new Signature("00")};
        ComponentName component = new ComponentName("org.example.browser", "org.example.browser.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(activityInfo(component));
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
        // The activity from start() was built before the browser existed, so a fresh one is built.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppRun.settle(500);

        click(R.id.login_with_netid_btn);
        AppRun.settle(500);
        // The custom tab is started for a result; its intent carries the browser intent under
        // authIntent and the serialised request under authRequest.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri page = ((Intent) started.getParcelableExtra("authIntent")).getData();
        // The stand-in's authorisation page signs the unknown netID account in and names the redirect.
        String redirect;
        // The page is fetched over a plain URL connection instead of through a browser; its body
        // is JSON with a redirect field.
        try (InputStream in = new URL(page.toString()).openStream()) {
            redirect = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("redirect");
        }
        AuthorizationRequest request = AuthorizationRequest.jsonDeserialize(started.getStringExtra("authRequest"));
        // The response is built from the original request and the redirect, then delivered as the
        // activity's result for the intent that started the tab.
        Intent result = new AuthorizationResponse.Builder(request).fromUri(Uri.parse(redirect)).build().toIntent();
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
        // The longest settle in the class is given here before checking for RegisterNetidFragment.
        AppRun.settle(2500);
        assertTrue(top() instanceof RegisterNetidFragment);
        type(R.id.base_register_edit_text_register_name, "NetzNeu");
        click(R.id.base_register_btn_register);
        AppRun.settle(1500);
        assertEquals("NetzNeu", prefs().readUser().getUser().getNickname());
        // The email comes from the netid account, since none is typed in this test.
        assertEquals("netid.neu@example.org", prefs().readUser().getUser().getEmail());
    }

    /**
     * A bare ActivityInfo that only names the component's package and class, which is enough for
     * the shadow package manager to list it.
     */
    private static ActivityInfo activityInfo(ComponentName component) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = component.getPackageName();
        info.name = component.getClassName();
        return info;
    }

    // Input checks

    @Test
    public void loginNicknameAndPasswordChecks() {
        // Each of these checks fails before any request, so no settle is needed: ab is too short,
        // koch.fan contains a disallowed dot, and 12345 is a password one character too short.
        type(R.id.normal_login_edit_text_username, "ab");
        click(R.id.login_btn);
        assertEquals(activity.getString(R.string.nickname_input_short_error), error(R.id.normal_login_user_name_layout));
        type(R.id.normal_login_edit_text_username, "koch.fan");
        click(R.id.login_btn);
        assertEquals(activity.getString(R.string.nickname_input_invalid_chars), error(R.id.normal_login_user_name_layout));
        type(R.id.normal_login_edit_text_username, "kochfan");
        type(R.id.normal_login_edit_text_password, "12345");
        click(R.id.login_btn);
        assertEquals(activity.getString(R.string.password_input_short_error), error(R.id.normal_login_password_layout));
    }

    @Test
    public void registerEmailNicknameAndPasswordChecks() {
        ((ViewPager) activity.findViewById(R.id.login_viewpager)).setCurrentItem(1);
        AppRun.settle(300);
        // The first address has no top-level domain, so it is refused locally.
        type(R.id.edit_text_register_login_email, "neu@example");
        type(R.id.edit_text_register_login_nickname, "NeuKoch");
        click(R.id.button_register_login_next);
        assertEquals(activity.getString(R.string.email_input_invalid), error(R.id.register_login_first_email_layout));
        type(R.id.edit_text_register_login_email, "neu@example.org");
        // The underscore is refused, and the nickname after it has 21 characters, which is too
        // long.
        type(R.id.edit_text_register_login_nickname, "Neu_Koch");
        click(R.id.button_register_login_next);
        assertEquals(activity.getString(R.string.nickname_input_invalid_chars), error(R.id.register_login_nickname_layout));
        type(R.id.edit_text_register_login_nickname, "NeuKochNeuKochNeuKoch");
        click(R.id.button_register_login_next);
        assertEquals(activity.getString(R.string.nickname_input_long_error), error(R.id.register_login_nickname_layout));
        type(R.id.edit_text_register_login_nickname, "kochfan");
        click(R.id.button_register_login_next);
        // kochfan already exists, so this error only appears once the server's availability answer
        // has arrived.
        AppRun.settle(1500);
        assertEquals(activity.getString(R.string.nickname_exists_message), error(R.id.register_login_nickname_layout));
        // NeuKoch3 passes and opens the second step, where two passwords that differ (geheim and
        // geheim7) are refused before anything is registered.
        type(R.id.edit_text_register_login_nickname, "NeuKoch3");
        click(R.id.button_register_login_next);
        AppRun.settle(1500);
        type(R.id.edit_text_second_register_login_password, "geheim");
        type(R.id.edit_text_second_register_login_confirm_password, "geheim7");
        click(R.id.button_register_login_account);
        assertEquals(activity.getString(R.string.password_not_identical), error(R.id.second_register_login_password_layout));
        assertFalse(prefs().userExists());
    }

    @Test
    public void socialNicknameMustBeFourToTwentyLettersOrDigits() {
        // The fragment is opened directly with only an email, without going through the Facebook
        // login.
        de.seltato.kochbar.model.RegisterFacebook data = new de.seltato.kochbar.model.RegisterFacebook();
        data.setEmail("fb.zwei@example.org");
        activity.showRegisterFacebookFragment(data);
        AppRun.settle(300);
        // abc has three characters, one short of the minimum of four; ab-cd contains a hyphen.
        type(R.id.base_register_edit_text_register_name, "abc");
        click(R.id.base_register_btn_register);
        assertEquals(activity.getString(R.string.nickname_input_short_error), error(R.id.base_register_change_user_input_layout));
        type(R.id.base_register_edit_text_register_name, "ab-cd");
        click(R.id.base_register_btn_register);
        assertEquals(activity.getString(R.string.nickname_input_invalid_chars), error(R.id.base_register_change_user_input_layout));
        // A taken nickname is refused by the availability check, before anything is registered.
        type(R.id.base_register_edit_text_register_name, "kochfan");
        click(R.id.base_register_btn_register);
        AppRun.settle(1500);
        assertEquals("Username existiert bereits", error(R.id.base_register_change_user_input_layout));
        assertFalse(prefs().userExists());
    }

    @Test
    public void errorCodesBecomeTheAppsMessages() {
        // The known code is found whether or not an HTTP status comes before it, and an empty
        // string gives the generic message.
        assertEquals("Der Username verwendet ungültige Zeichen", activity.getErrorMessage("HTTP 400 NICKNAME_INVALID_FORMAT"));
        assertEquals("Der Username darf nicht verwendet werden", activity.getErrorMessage("NICKNAME_INVALID"));
        assertEquals("Zu dieser E-Mail-Adresse besteht bereits ein Konto", activity.getErrorMessage("EMAIL_EXISTS"));
        assertEquals("Es ist ein unbekannter Fehler aufgetreten", activity.getErrorMessage(""));
    }
}

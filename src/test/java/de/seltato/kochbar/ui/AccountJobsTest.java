package de.seltato.kochbar.ui;

import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.seltato.kochbar.AppRun;
import de.seltato.kochbar.R;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;
import de.seltato.kochbar.ui.activity.LoginActivity;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.start();
    }

    @org.junit.Before
    public void providers() {
        AppRun.installProviders();
    }

    @Test
    public void loginWithNickname() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppRun.settle(300);
        ((EditText) activity.findViewById(R.id.normal_login_edit_text_username)).setText("kochfan");
        ((EditText) activity.findViewById(R.id.normal_login_edit_text_password)).setText("geheim123");
        activity.findViewById(R.id.button_normal_login).performClick();
        AppRun.settle(1500);
        assertTrue(new PreferencesHelper(activity).userExists());
        assertEquals("kochfan", new PreferencesHelper(activity).readUser().getUser().getNickname());
        assertTrue(activity.isFinishing());
    }
}

/*
 * Shows the "more" screen: a list of account, notification, social, help and legal entries inside
 * the base activity's content frame, with each row position mapped to an action. onCreate inflates
 * the layout, binds views, registers with EventBus and builds the list; onDestroy unregisters.
 * Account rows check login state and either prompt for login or open the profile and password
 * screens. Logout asks for confirmation before clearing local user data and signing out of
 * Facebook and the AuthStateManager session. Login and logout both refresh the list.
 */
package de.seltato.kochbar.ui.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.login.LoginManager;

import de.seltato.kochbar.R;
import de.seltato.kochbar.domain.store.PreferenceHelper;
import de.seltato.kochbar.domain.store.UserHelper;
import de.seltato.kochbar.eventbus.PostLoginEvent;
import de.seltato.kochbar.eventbus.PostLogoutEvent;
import de.seltato.kochbar.netid.AuthStateManager;
import de.seltato.kochbar.ui.adapter.MoreListAdapter;
import de.seltato.kochbar.util.AnalyticsReportingUtil;
import de.seltato.kochbar.util.IVWReportingUtil;
import de.seltato.kochbar.util.Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MoreActivity extends BaseActivity {

    @BindView(R.id.more_activity_list) ListView moreActivityList;

    /**
     * Created in createOptions during onCreate; doLogout and the login event handler rely on it
     * already existing.
     */
    private MoreListAdapter moreListAdapter;
    /**
     * Application context, set in onCreate; used for login checks, reporting and as the start
     * context for openMarket.
     */
    private Context context;

    /**
     * Static, and called from KochbarRatingActivity as well as from the rate row here.
     */
    public static void openMarket(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK is needed because callers may pass an application context, as the rate row
        // does, and starting an activity from a non-activity context requires it. NO_HISTORY keeps
        // the store screen off the back stack once the user leaves it.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    public void openFacebookKochbar() {
        Uri uri = Uri.parse("http://www.facebook.com/recipeportal");

        Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);

        startActivity(myIntent);
    }

    public void openPinterestKochbar() {
        Uri uri = Uri.parse("https://de.pinterest.com/recipeportal");

        Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);

        startActivity(myIntent);
    }

    public void startChangePassword() {
        // Logged-out users get the login dialog instead of the screen, and the reporting call is
        // made only when the screen actually opens.
        if (!UserHelper.isLoggedIn(context)) {
            showLoginDialog();
        } else {
            IVWReportingUtil.reportPassword(context);
            Intent intent = new Intent(this, ChangePasswordActivity.class);
            // Slides the new screen in from the right and the current one out to the left; the
            // profile, notification options and FAQ screens use the same animation.
            Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(this,
                    R.anim.enter_right, R.anim.exit_left).toBundle();
            startActivity(intent, bundle);
        }
    }

    public void openNotificationOptions() {
        IVWReportingUtil.reportNotification(context);
        Intent intent = new Intent(this, NotificationOptionActivity.class);
        Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(this,
                R.anim.enter_right, R.anim.exit_left).toBundle();
        startActivity(intent, bundle);
    }

    public void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.logout);
        // Logout happens only through the positive button; cancelling just closes the dialog and
        // leaves the session untouched.
        builder.setPositiveButton(R.string.abmelden, (dialog, id) -> doLogout());
        builder.setNegativeButton(R.string.cancel, (dialog, id) -> dialog.dismiss());
        builder.show();
    }

    public void doLogout() {
        // Local user data is removed first, so the drawer rebuilt below and any PostLogoutEvent
        // subscriber already see the logged-out state. The Facebook and AuthStateManager sessions
        // are closed last.
        UserHelper.delete(context);
        Toast.makeText(context, R.string.logged_out, Toast.LENGTH_SHORT).show();
        initDrawer();
        moreListAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new PostLogoutEvent());
        LoginManager.getInstance().logOut();
        AuthStateManager.getInstance(this).logOut();
    }

    @Override
    public void setTitle(int title) {
        // toolbar comes from the base class and must be assigned before this is called; onCreate
        // assigns it just before its call.
        toolbar.setTitle(getResources().getString(title));
    }

    /**
     * Delivered by EventBus only while this activity is registered, between onCreate and
     * onDestroy. It refreshes the list so rows can redraw for the new login state.
     */
    @Subscribe
    public void handlePostLoginEvent(PostLoginEvent event) {
        moreListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = findViewById(R.id.content_frame);
        LayoutInflater layoutInflater = getLayoutInflater();
        // The activity's own layout goes into the base layout's frame. It must be inflated before
        // ButterKnife.bind, which throws if more_activity_list is not found.
        layoutInflater.inflate(R.layout.activity_more, frameLayout);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Stored as the application context, so it can be passed to static helpers and to
        // openMarket without holding this activity.
        context = getApplicationContext();

        toolbar = findViewById(R.id.baseToolbar);
        setTitle(R.string.more_activity);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Runs after bind because it sets the adapter and click handler on the bound list view.
        createOptions();
    }

    protected void sendSupportEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this

        String[] to = {"appsupport@recipeportal.example"};
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, Util.INSTANCE.getSupportSubject(getApplicationContext()));
        intent.putExtra(Intent.EXTRA_TEXT, "");

        // If no email app is installed, the failure is only logged and the user sees nothing.
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {
            Log.e("Error", "No Email App found");
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate, so EventBus stops holding this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The drawer is reloaded only while logged in; after a logout, doLogout has already
        // rebuilt it through initDrawer.
        if (UserHelper.isLoggedIn(getApplicationContext())) {
            reloadDrawer();
        }
        // Uses the title set in onCreate to mark this screen's entry in the base class menu.
        setSelectedMenuItem(toolbar.getTitle().toString());
        IVWReportingUtil.reportMore(this);
    }

    /**
     * The order of the rows defines the positions the click handler switches on. Headers sit at 1,
     * 4, 6 and 9, so inserting or removing any row shifts every case below it, and both places
     * must change together.
     */
    private void createOptions() {
        moreListAdapter = new MoreListAdapter(getApplicationContext());

        moreListAdapter.addItem(getString(R.string.option_login));
        moreListAdapter.addSectionHeaderItem(getString(R.string.option_profile));
        moreListAdapter.addItem(getString(R.string.option_profile_data));
        moreListAdapter.addItem(getString(R.string.option_change_password));
        moreListAdapter.addSectionHeaderItem(getString(R.string.option_notifications));
        moreListAdapter.addItem(getString(R.string.option_notification_options));
        moreListAdapter.addSectionHeaderItem(getString(R.string.option_social_media));
        moreListAdapter.addItem(getString(R.string.option_facebook));
        moreListAdapter.addItem(getString(R.string.option_pinterest));
        moreListAdapter.addSectionHeaderItem(getString(R.string.option_help));
        moreListAdapter.addItem(getString(R.string.option_faq));
        moreListAdapter.addItem(getString(R.string.option_support));
        moreListAdapter.addItem(getString(R.string.option_rate));
        moreListAdapter.addItem(getString(R.string.option_recommend));
        moreListAdapter.addItem(getString(R.string.option_onboarding));
        moreListAdapter.addItem(getString(R.string.navi_terms));
        moreActivityList.setAdapter(moreListAdapter);
        moreActivityList.setOnItemClickListener((parent, view, position, id) -> {
            switch (position) {
                // The first row toggles: it opens the logout confirmation when logged in and the
                // login screen otherwise.
                case 0:
                    if (UserHelper.isLoggedIn(getApplicationContext())) {
                        logout();
                    } else {
                        showLoginActivity();
                    }
                    break;
                case 2:
                    startChangeProfile();
                    break;
                case 3:
                    startChangePassword();
                    break;
                case 5:
                    openNotificationOptions();
                    break;
                case 7:
                    openFacebookKochbar();
                    break;
                case 8:
                    openPinterestKochbar();
                    break;
                case 10:
                    Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(this,
                            R.anim.enter_right, R.anim.exit_left).toBundle();
                    startActivity(new Intent(this, FAQActivity.class), bundle);
                    break;
                case 11:
                    sendSupportEmail();
                    AnalyticsReportingUtil.reportAppSupportClicked(context);
                    break;
                case 12:
                    openMarket(context);
                    AnalyticsReportingUtil.reportAppRateClicked(context);
                    break;
                case 13:
                    showRecommend();
                    AnalyticsReportingUtil.reportAppRecommendClicked(context);
                    break;
                case 14:
                    showOnboardingActivity();
                    break;
                case 15:
                    IVWReportingUtil.reportAGB(context);
                    showLegalTermsFragment();
                // Header rows and any unknown position land here and do nothing.
                default:
                    break;
            }
        });
    }

    private void startChangeProfile() {
        if (!UserHelper.isLoggedIn(context)) {
            showLoginDialog();
        } else {
            IVWReportingUtil.reportPersonalData(context);
            Intent intent = new Intent(this, ChangeProfileActivity.class);
            Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(this,
                    R.anim.enter_right, R.anim.exit_left).toBundle();
            startActivity(intent, bundle);
        }
    }

    private void showRecommend() {
        // The share text is the recommend string formatted with a tracking link, and the chooser
        // lets the user pick any app that accepts plain text.
        String link = context.getString(R.string.recommend, "https://app.adjust.com/YOUR_TRACKER_TOKEN");
        String shareText = "\uD83D\uDE0D " + link;
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Yummi \uD83D\uDE0D");
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, "Empfehlen"));
    }

    private void showOnboardingActivity() {
        // Sets the first-start flag back to true before opening onboarding, so the tour can be
        // replayed on request.
        PreferenceHelper.setFirstAppStart(this, true);
        Intent startRecipeInfoOnboarding = new Intent(this, OnBoardingActivity.class);
        startActivity(startRecipeInfoOnboarding);
    }
}

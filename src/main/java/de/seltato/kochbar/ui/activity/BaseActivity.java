/*
 * Sets up the shared screen frame with its toolbar, drawer and a five-entry drawer list. The
 * position of an entry picks the screen to start, and its text is what setSelectedMenuItem
 * compares against. Subclasses call super.onCreate first and then fill R.id.content_frame. Taps on
 * the current screen's own entry only close the drawer. The class also offers shortcuts to the
 * login dialog, the login screen and the home screen.
 */
package de.seltato.kochbar.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import de.seltato.kochbar.R;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * Base of the screens reached from the navigation drawer. Subclasses inflate their content into
 * R.id.content_frame; the drawer entries start the categories, shopping list, cookbook, more and
 * privacy center screens.
 */
public abstract class BaseActivity extends KochbarRatingActivity {

    @Inject
    KochbarService kochbarService;
    @Inject
    PreferencesHelper preferencesHelper;

    Toolbar toolbar;
    DrawerLayout drawerLayout;
    private ListView drawerList;
    private List<String> drawerEntries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // Injection comes after setContentView but before any field is used, so subclasses can
        // rely on kochbarService and preferencesHelper once super.onCreate returns.
        activityComponent().inject(this);
        toolbar = findViewById(R.id.baseToolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.drawer_list);
        // initDrawer needs drawerList and drawerLayout, so it has to run after the findViewById
        // calls above.
        initDrawer();
    }

    public void initDrawer() {
        // The entry texts are also the titles setSelectedMenuItem matches.
        drawerEntries = Arrays.asList(
                getString(R.string.navigation_drawer_categories),
                getString(R.string.shoppinglist),
                getString(R.string.navigation_drawer_cookbook),
                getString(R.string.more_activity),
                getString(R.string.privacy_center));
        drawerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The activated list layout shows the item checked in single-choice mode as highlighted,
        // which is how setSelectedMenuItem's mark becomes visible.
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1, drawerEntries));
        drawerList.setOnItemClickListener((parent, view, position, id) -> {
            // The drawer closes first, so it is shut when the user comes back to this screen.
            drawerLayout.closeDrawer(GravityCompat.START);
            startDrawerEntry(position);
        });
    }

    public void reloadDrawer() {
        initDrawer();
    }

    /**
     * Marks the drawer entry whose text equals the given title; other titles clear the mark.
     */
    public void setSelectedMenuItem(String title) {
        drawerList.clearChoices();
        // indexOf gives -1 for a title that is not one of the five entries, so after clearChoices
        // nothing stays marked.
        int position = drawerEntries.indexOf(title);
        if (position >= 0) {
            drawerList.setItemChecked(position, true);
        }
    }

    private void startDrawerEntry(int position) {
        Class<?> screen;
        // Cases follow the order of drawerEntries, so reordering that list requires the same
        // change here; position 4 and anything beyond it open the privacy center.
        switch (position) {
            case 0:
                screen = CategoryActivity.class;
                break;
            case 1:
                screen = ShoppingListActivity.class;
                break;
            case 2:
                screen = CookbookActivity.class;
                break;
            case 3:
                screen = MoreActivity.class;
                break;
            default:
                screen = PrivacyCenterActivity.class;
                break;
        }
        // isInstance also matches subclasses, e.g. tapping the cookbook entry inside
        // CookbookActivity starts nothing.
        if (!screen.isInstance(this)) {
            startActivity(new Intent(this, screen));
        }
    }

    public void showLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.login_dialog_title);
        builder.setPositiveButton(R.string.anmelden, (dialog, which) -> showLoginActivity());
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    public void showLoginActivity() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    public void showHomeActivity() {
        Intent homeIntent = new Intent(this, HomeActivity.class);
        // With CLEAR_TOP, an existing HomeActivity in the task is brought forward and the
        // activities above it are finished, instead of a second home being stacked on top.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
    }
}

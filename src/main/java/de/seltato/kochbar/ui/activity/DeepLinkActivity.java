/*
 * Sends an incoming deep-link URI to the matching screen, then finishes itself so it does not stay
 * on the back stack. onCreate reads the URI host as the route and its last path segment as the
 * argument. evaluateDeepLink then picks a dispatch method. Missing, empty or non-numeric arguments
 * and unknown hosts fall back to HomeActivity. Only the recipe route does network work: it loads
 * the recipe through the injected service before starting the detail screen. Its subscription is
 * kept in compositeSubscription so that onDestroy can cancel it.
 */
package de.seltato.kochbar.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.domain.store.UserHelper;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.ui.tablet.TabletDetailRecipeActivity;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DeepLinkActivity extends KochbarAppActivity {

  private static final String TAG = "DeepLinkActivity";

  public static final String DL_HOST = "dl_host";
  public static final String DL_QUERY = "dl_query";

  public static final String HOME = "home";
  public static final String RECIPE_DETAIL = "rezept";
  public static final String SEARCH_RESULT = "rezepte";
  public static final String CATEGORIES = "kochen";
  public static final String LOGIN_REGISTER = "account";
  public static final String MY_KOCHBAR = "user";
  public static final String COMPILATION = "compilation";
  public static final String COMPILATION_ID_KEY = "CompilationIdKey";

  /**
   * Created in onCreate before any dispatch, because the recipe route adds its request to it;
   * onDestroy relies on it being non-null.
   */
  private CompositeSubscription compositeSubscription;
  /**
   * Non-private so that DeepLinkActivity_MembersInjector can assign it directly when
   * activityComponent().inject(this) runs.
   */
  @Inject
  KochbarService kochbarService;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection must come before evaluateDeepLink, because the recipe route uses kochbarService.
    activityComponent().inject(this);
    compositeSubscription = new CompositeSubscription();
    Uri data = getIntent().getData();
    if (data != null) {
      Log.d(TAG, data.toString());
      String host = data.getHost();
      // Only the last path segment is used: for host rezept and path /abc/123, the query is 123.
      String query = data.getLastPathSegment();
      Log.d(TAG, "Host: " + host);
      Log.d(TAG, "Query: " + query);
      evaluateDeepLink(host, query);
    } else {
      // With no URI there is nothing to route, so the activity closes without starting any screen.
      finish();
    }
  }

  private void evaluateDeepLink(String host, String query) {
    // A null or empty host closes the activity without opening a screen, unlike an unknown host,
    // which goes home.
    if (host == null || host.isEmpty()) {
      finish();
    } else {
      switch (host) {
        case RECIPE_DETAIL:
          if (query != null && !query.isEmpty()) {
            dispatchDetailRecipeActivity(query);
          } else {
            dispatchMainActivity();
          }
          break;
        case SEARCH_RESULT:
          if (query != null && !query.isEmpty()) {
            dispatchSearchActivity(query);
          } else {
            dispatchMainActivity();
          }
          break;
        case CATEGORIES:
          if (query != null && !query.isEmpty()) {
            dispatchCategorySearchActivity(query);
          } else {
            dispatchMainActivity();
          }
          break;
        case LOGIN_REGISTER:
          // A logged-in user does not need the login screen and is sent home instead.
          if (!UserHelper.isLoggedIn(getApplicationContext())) {
            dispatchLoginActivity();
          } else {
            dispatchMainActivity();
          }
          break;
        case MY_KOCHBAR:
          // Opens the cookbook without checking login state and without using the query.
          dispatchCookBookActivity();
          break;
        case COMPILATION:
          if (query != null && !query.isEmpty()) {
            try {
              // Integer.valueOf throws NumberFormatException for text like 12a or for values
              // outside int range; the catch turns that into the home fallback.
              dispatchHomeActivityWithCompilationId(Integer.valueOf(query));
            } catch (NumberFormatException e) {
              dispatchMainActivity();
            }
          } else {
            dispatchMainActivity();
          }
          break;
        default:
          dispatchMainActivity();
          break;
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancels a recipe request that is still pending, so its callback cannot start a screen after
    // this activity is gone.
    compositeSubscription.unsubscribe();
  }

  /**
   * finish is deferred to the success callback, so this activity stays open while the request
   * runs; a parse failure or a request error sends the user home instead.
   */
  private void dispatchDetailRecipeActivity(String recipeId) {
    int id;
    try {
      id = Integer.parseInt(recipeId);
    } catch (NumberFormatException e) {
      dispatchMainActivity();
      return;
    }
    // The request runs on the io scheduler, and its result comes back on the main thread, where
    // the callback builds and starts the intent.
    compositeSubscription.add(kochbarService.getRecipev2(id)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(recipe -> {
          Intent intent;
          // Phones and tablets use different detail activities; both receive the recipe as a
          // Serializable extra under the key recipe.
          if (KochbarApplication.isPhone()) {
            intent = new Intent(this, DetailRecipeActivity.class);
          } else {
            intent = new Intent(this, TabletDetailRecipeActivity.class);
          }
          Bundle bundle = new Bundle();
          bundle.putSerializable("recipe", recipe);
          intent.putExtras(bundle);
          startActivity(intent);
          finish();
        }, throwable -> dispatchMainActivity()));
  }

  private void dispatchSearchActivity(String query) {
    Intent initIntent = new Intent(this, SearchActivity.class);
    Bundle extrasBundle = new Bundle();
    extrasBundle.putString("searchQuery", query);
    initIntent.putExtras(extrasBundle);
    startActivity(initIntent);
    finish();
  }

  /**
   * Differs from dispatchSearchActivity only by also passing the query as searchName and adding
   * FLAG_ACTIVITY_NEW_TASK.
   */
  private void dispatchCategorySearchActivity(String query) {
    Intent initIntent = new Intent(this, SearchActivity.class);
    Bundle extrasBundle = new Bundle();
    extrasBundle.putString("searchQuery", query);
    extrasBundle.putString("searchName", query);
    initIntent.putExtras(extrasBundle);
    initIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(initIntent);
    finish();
  }

  private void dispatchLoginActivity() {
    Intent loginIntent = new Intent(this, LoginActivity.class);
    startActivity(loginIntent);
    finish();
  }

  private void dispatchCookBookActivity() {
    Intent cookBookIntent = new Intent(this, CookbookActivity.class);
    startActivity(cookBookIntent);
    finish();
  }

  private void dispatchHomeActivityWithCompilationId(int compilationId) {
    Intent homeIntent = new Intent(this, HomeActivity.class);
    // FLAG_ACTIVITY_CLEAR_TOP reuses a HomeActivity already in the task and removes the activities
    // above it; the id is passed under COMPILATION_ID_KEY.
    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    homeIntent.putExtra(COMPILATION_ID_KEY, compilationId);
    startActivity(homeIntent);
    finish();
  }

  /**
   * Fallback for every route that cannot be served; it clears activities above an existing
   * HomeActivity in the same way.
   */
  private void dispatchMainActivity() {
    Intent homeIntent = new Intent(this, HomeActivity.class);
    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(homeIntent);
    finish();
  }
}

/*
 * Does the start-up work behind a splash screen: it counts app starts, fetches the remote Config
 * and refreshes the logged-in user's favourites. The three analytics lists (GA events, IVW tags
 * and Accengage events) are always parsed with Gson from raw JSON resources. If the server sends a
 * Config, those lists are set on it before saving; if the fetch fails or returns null, a new
 * Config holding only those local lists is saved instead. Network calls run on the io scheduler,
 * deliver on the main thread, and share one CompositeSubscription that detachView cancels.
 */
package de.seltato.kochbar.mvp.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.R;
import de.seltato.kochbar.model.AccengageEvent;
import de.seltato.kochbar.model.Config;
import de.seltato.kochbar.model.GAEvents;
import de.seltato.kochbar.model.IVWTag;
import de.seltato.kochbar.model.UserCookie.Login;
import de.seltato.kochbar.mvp.mvpview.SplashMvpView;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SplashPresenter implements Presenter<SplashMvpView> {

    private SplashMvpView splashMvpView;
    private final KochbarService kochbarService;
    private final PreferencesHelper preferencesHelper;
    private CompositeSubscription compositeSubscription;

    @Inject
    public SplashPresenter(KochbarService kochbarService, PreferencesHelper preferencesHelper) {
        this.kochbarService = kochbarService;
        this.preferencesHelper = preferencesHelper;
        compositeSubscription = new CompositeSubscription();
    }

    @Override
    public void attachView(SplashMvpView mvpView) {
        splashMvpView = mvpView;
    }

    @Override
    public void detachView() {
        splashMvpView = null;
        compositeSubscription.unsubscribe();
    }

    public void setAppStartCounter() {
        // Adds one to the stored start count, so a stored 4 becomes 5.
        int counter = preferencesHelper.getAppStarCount() + 1;
        preferencesHelper.setAppStartCounter(counter);
    }

    public void fetchConfig() {
        compositeSubscription.add(kochbarService.getConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> {
                    // A server config keeps its own fields and only has its three event and tag
                    // lists set from the bundled resources before it is saved.
                    if (config != null) {
                        GAEvents gaEvents = loadGAEvents();
                        List<IVWTag> tags = loadTags();

                        config.setAccengageEvents(loadAccengageEvents());
                        config.setGaEvents(gaEvents);
                        config.setIvwTags(tags);

                        preferencesHelper.saveConfig(config);
                        Log.d("loadConfig_Success", "");
                    } else {
                        loadLocalEvents();
                    }
                }, throwable -> {
                    loadLocalEvents();
                }));
    }

    private void loadLocalEvents() {
        GAEvents gaEvents = loadGAEvents();
        List<IVWTag> tags = loadTags();
        List<AccengageEvent> events = loadAccengageEvents();

        Config config = new Config();

        config.setGaEvents(gaEvents);
        config.setIvwTags(tags);
        config.setAccengageEvents(events);

        preferencesHelper.saveConfig(config);
        Log.e("loadConfig is null", "load json from file");
    }

    public void loadFavoritesFromMe() {
        if(!preferencesHelper.isLoggedIn())
            return;

        compositeSubscription.add(kochbarService
                .me()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(me -> {
                    // The stored user is read when the response arrives; if none is stored the
                    // response is dropped, otherwise the server's favourite recipe ids are passed
                    // to setFavoriteWithIdAndCounts and the user is saved again.
                    Login user = preferencesHelper.readUser();
                    if(user == null)
                        return;

                    user.setFavoriteWithIdAndCounts(me.getFavoriteRecipeIds());
                    preferencesHelper.save(user);

                }, throwable -> splashMvpView.logLoadFavoritesError(throwable.getMessage())));
    }

    private GAEvents loadGAEvents() {
        return new Gson().fromJson(loadGsonString(R.raw.gaevents), GAEvents.class);
    }

    private List<IVWTag> loadTags() {
        Gson gson = new Gson();
        // Phones and tablets read different raw tag files, each parsed as a list of IVWTag.
        if (KochbarApplication.isPhone()) {
            Type listType = new TypeToken<List<IVWTag>>(){}.getType();
            return gson.fromJson(loadGsonString(R.raw.ivwtags), listType);
        } else {
            Type listType = new TypeToken<List<IVWTag>>(){}.getType();
            return gson.fromJson(loadGsonString(R.raw.ivwtagstablet), listType);
        }
    }

    private List<AccengageEvent> loadAccengageEvents() {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<AccengageEvent>>(){}.getType();
        return gson.fromJson(loadGsonString(R.raw.accengage), listType);
    }

    /**
     * Reads a raw resource as UTF-8 text line by line and joins the lines without separators,
     * which leaves JSON intact because line breaks are only whitespace between tokens. Read errors
     * are logged, not thrown, and whatever text was read before the error is returned.
     */
    private String loadGsonString(int id) {
        String jsonString = "";
        InputStream inputStream = KochbarApplication.getApp().getResources().openRawResource(id);

        final Writer writer = new StringWriter();

        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line = reader.readLine();
            while (line != null) {
                writer.write(line);
                line = reader.readLine();
            }
        } catch (Exception ex) {
            Log.e("Error", "Unhandled exception while using JSONResourceReader", ex);
        } finally {
            try {
                inputStream.close();
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ex) {
                Log.e("Error", "Unhandled exception while using JSONResourceReader", ex);
            }
            // Taken in finally so the text read so far is returned even after a failure.
            jsonString = writer.toString();
        }

        return jsonString;
    }
}

/*
 * Builds KochbarService clients and forwards three calls to them: user registration, Facebook
 * login and user image upload. Each call creates a fresh Gson converter, request interceptor and
 * RestAdapter through getKochbarService, so no client is cached between calls. The helper keeps
 * only the application context and the endpoint given to getInstance.
 */
package de.seltato.kochbar.domain;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.seltato.kochbar.model.Register;
import de.seltato.kochbar.model.UploadResult;
import de.seltato.kochbar.model.UserCookie.Login;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedFile;

public class KochbarServiceHelper {
    private String endpoint;
    private Application applicationContext;

    private KochbarServiceHelper(Application applicationContext, String endpoint) {
        this.applicationContext = applicationContext;
        this.endpoint = endpoint;
    }

    /**
     * Each call returns a new helper, not a shared one; keeping the application context rather
     * than the passed Context avoids holding on to an Activity.
     */
    public static KochbarServiceHelper getInstance(Context context, String endpoint) {
        return new KochbarServiceHelper((Application) context.getApplicationContext(), endpoint);
    }

    public void registerUser(Register register, KochbarServiceCallback<Login> callback) {
        final KochbarService service = getKochbarService();
        service.register(register, callback);
    }

    public void loginFacebook(String fbAccessToken, String fbUserId, KochbarServiceCallback<Login> callback) {
        final KochbarService kochbarService = getKochbarService();
        kochbarService.loginfacebook(fbAccessToken, fbUserId, callback);
    }

    public void uploadUserImage(TypedFile image, KochbarServiceCallback<UploadResult> callback) {
        final KochbarService kochbarService = getKochbarService();
        kochbarService.uploadUserImage(image, callback);
    }

    private KochbarService getKochbarService() {
        // Lenient parsing accepts JSON that strict mode rejects, and the factory strips result and
        // payload envelopes before a model is built.
        Gson gson = new GsonBuilder().setLenient().registerTypeAdapterFactory(new ResultArrayTypeAdapterFactory()).create();
        RequestInterceptor interceptor = new KochbarServiceRequestInterceptor(applicationContext);
        // When the kochbar.endpoint system property is set, it overrides the endpoint passed to
        // getInstance.
        RestAdapter restAdapter =
                new RestAdapter.Builder().setEndpoint(System.getProperty("kochbar.endpoint", endpoint)).setConverter(new GsonConverter(gson)).setRequestInterceptor(interceptor).build();
        return restAdapter.create(KochbarService.class);
    }
}

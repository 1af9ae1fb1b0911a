/*
 * Builds one Retrofit client for the Kochbar REST API and forwards each repository call to the
 * generated KochbarApi proxy, returning its RxJava Observable. Only the search-with-options call
 * does extra work: it joins its list filters into comma-separated strings first. Static settings
 * are shared by all instances and must be set through the static setters before construction.
 * Endpoint and debug logging are fixed when the client is built, while app version, device type
 * and the auth cookie are read again on every request. Responses go through a Gson instance whose
 * adapter factory unwraps "result" and "payload" envelopes before mapping to model classes.
 */
package de.seltato.kochbar.net;

import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.seltato.kochbar.model.CategoryResult;
import de.seltato.kochbar.model.CommentResult;
import de.seltato.kochbar.model.Config;
import de.seltato.kochbar.model.KochbarComment;
import de.seltato.kochbar.model.NetidLoginRequestBody;
import de.seltato.kochbar.model.Password;
import de.seltato.kochbar.model.PasswordForget;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.RecipeComment;
import de.seltato.kochbar.model.RecipeCommentAnswer;
import de.seltato.kochbar.model.RecipeFavoritePost;
import de.seltato.kochbar.model.RecipeResult;
import de.seltato.kochbar.model.RecipeVote;
import de.seltato.kochbar.model.RecipeVoteResult;
import de.seltato.kochbar.model.Register;
import de.seltato.kochbar.model.RegisterFacebook;
import de.seltato.kochbar.model.RegisterNetId;
import de.seltato.kochbar.model.Results;
import de.seltato.kochbar.model.SearchResult;
import de.seltato.kochbar.model.SearchSuggestion;
import de.seltato.kochbar.model.SimilarRecipe;
import de.seltato.kochbar.model.Unit;
import de.seltato.kochbar.model.UploadResult;
import de.seltato.kochbar.model.UserCookie.AgbVersionPost;
import de.seltato.kochbar.model.UserCookie.FavoriteWithIdAndCount;
import de.seltato.kochbar.model.UserCookie.Login;
import de.seltato.kochbar.model.UserCookie.Me;
import de.seltato.kochbar.model.UserData;
import de.seltato.kochbar.model.UserVoting;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.net.ssl.SSLContext;

import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class KochbarService implements KochbarRepository {

    /**
     * Header names sent with every request; SET_COOKIE holds the request header name "Cookie",
     * which carries the stored auth cookie rather than a Set-Cookie response header.
     */
    private final static String NATIVE_APP_NAME = "X-Native-App";
    private final static String X_APP_VERSION = "X-App-Version";
    private final static String X_DEVICE_OS = "X-DEVICE-OS";
    private final static String X_DEVICE_TYPE = "X-Device-Type";
    private final static String SET_COOKIE = "Cookie";

    private final KochbarApi kochbarApi;
    private final PreferencesHelper preferenceHelper;

    /**
     * Static configuration shared by every instance; endPoint and isDebug only take effect for
     * services constructed after they are set.
     */
    private static boolean isPhone;
    private static boolean isDebug;
    private static boolean isTest;
    private static String endPoint;
    private static String appVersion;

    /**
     * Builds the whole HTTP stack in order: logging, header interceptor, OkHttp builder, Gson, TLS
     * tweaks on old devices, then Retrofit; the TLS step must run before build() because it
     * mutates the builder.
     */
    @Inject
    public KochbarService(PreferencesHelper preferenceHelper) {

        this.preferenceHelper = preferenceHelper;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        // Read once here, so calling setIsDebug after construction does not change logging for
        // this client.
        logging.setLevel(isDebug ?
                HttpLoggingInterceptor.Level.BASIC : HttpLoggingInterceptor.Level.NONE);
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                // Runs per network request, so a cookie saved to preferences after login is picked
                // up without rebuilding the client; appVersion and the cookie must be non-null
                // because OkHttp rejects null header values.
                Request request = chain.request();

                // addHeader appends rather than replaces, so a request that already carries one of
                // these headers will send both values.
                Request newRequest = request
                        .newBuilder()
                        .addHeader(NATIVE_APP_NAME, "KochbarApp")
                        .addHeader(X_APP_VERSION, KochbarService.appVersion)
                        .addHeader(X_DEVICE_OS, "android")
                        .addHeader(SET_COOKIE,
                                KochbarService.this.preferenceHelper.getAuthCookie())
                        .addHeader(X_DEVICE_TYPE, KochbarService.isPhone ? "phone" : "tablet")
                        .build();

                // The response is passed back unchanged; only the outgoing request is modified.
                Response originalResponse = chain.proceed(newRequest);

                return originalResponse;
            }
        };


        // The header interceptor is a network interceptor, so it also runs on redirects and
        // retries; logging is an application interceptor, so it logs each call once and sees the
        // request before these headers are added.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addNetworkInterceptor(interceptor)
                .addInterceptor(logging)
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS);

        // Lenient parsing accepts slightly malformed JSON, and the registered factory applies to
        // every deserialized type, so each response body passes through envelope unwrapping.
        Gson gson = new GsonBuilder()
                .setLenient()
                .registerTypeAdapterFactory( new ResultArrayTypeAdapterFactory())
                .create();

        OkHttpClient client = enableTls12OnPreLollipop(builder).build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("kochbar.endpoint", endPoint))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();

        // The proxy is created once, and all repository methods below share it and its OkHttp
        // connection pool.
        kochbarApi = retrofit.create(KochbarApi.class);
    }

    /**
     * Only on API levels below 22: builds a TLSv1.2 SSLContext with the default key managers,
     * trust managers and randomness, and wraps its factory in Tls12SocketFactory.
     */
    private OkHttpClient.Builder enableTls12OnPreLollipop(final OkHttpClient.Builder client) {
        if (Build.VERSION.SDK_INT < 22) {
            try {
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                sc.init(null, null, null);
                client.sslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()));

                // Connection specs are tried in list order: a TLS 1.2 only modern spec first, then
                // the compatible TLS fallback, and cleartext last so plain http URLs still work.
                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();

                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);

                client.connectionSpecs(specs);
            } catch (Exception exc) {
                Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc);
            }
        }
        return client;
    }

    /**
     * This and the following overrides delegate directly to the Retrofit proxy; with the RxJava
     * adapter the HTTP call runs only when the returned Observable is subscribed.
     */
    @Override
    public Observable<Login> loginUser(String username, String password) {
        return kochbarApi.loginUser(username, password);
    }

    @Override
    public Observable<List<Unit>> getUnits() {
        return kochbarApi.getUnits();
    }

    @Override
    public Observable<Config> getConfig() {
        return kochbarApi.getConfig();
    }

    @Override
    public Observable<Me> me() {
        return kochbarApi.me();
    }

    @Override
    public Observable<Object> postAGBAccepted(AgbVersionPost agbVersion) {
        return kochbarApi.postAGBAccepted(agbVersion);
    }

    @Override
    public Observable<Object> isNicknameAvailable(String username) {
        return kochbarApi.isNicknameAvailable(username);
    }

    @Override
    public Observable<Login> register(Register register) {
        return kochbarApi.register(register);
    }

    @Override
    public Observable<Object> passwordForget(PasswordForget email) {
        return kochbarApi.passwordforget(email);
    }

    @Override
    public Observable<Login> loginFacebook(String code, String redirectUri) {
        return kochbarApi.loginfacebook(code, redirectUri);
    }

    @Override
    public Observable<Login> registerFacebook(RegisterFacebook register) {
        return kochbarApi.registerfacebook(register);
    }

    @Override
    public Observable<Login> loginNetId(NetidLoginRequestBody netid) {
        return kochbarApi.loginNetid(netid);
    }

    @Override
    public Observable<Login> registerNetid(RegisterNetId register) {
        return kochbarApi.registerNetid(register);
    }

    @Override
    public Observable<Recipe> getRecipev2(int recipeId) {
        return kochbarApi.getRecipev2(recipeId);
    }

    @Override
    public Observable<Results> getCompilations() {
        return kochbarApi.getCompilations();
    }

    @Override
    public Observable<Results> getCompilationsWithTips() {
        return kochbarApi.getCompilationsWithTips();
    }

    /* comment */
    @Override
    public Observable<CommentResult> getComments(int recipeId) {
        return kochbarApi.getComments(recipeId);
    }

    @Override
    public Observable<CommentResult> getCommentAnswers(int commentId) {
        return kochbarApi.getCommentAnswers(commentId);
    }

    @Override
    public Observable<KochbarComment> postRecipeComment(RecipeComment comment) {
        return kochbarApi.postRecipeComment(comment);
    }

    @Override
    public Observable<KochbarComment> postRecipeCommentAnswer(RecipeCommentAnswer comment) {
        return kochbarApi.postRecipeCommentAnswer(comment);
    }

    /* vote */
    @Override
    public Observable<Object> postRecipeVote(RecipeVote vote) {
        return kochbarApi.postRecipeVote(vote);
    }

    /* search */
    @Override
    public Observable<SearchResult> getSearchRecipes(String term) {
        return kochbarApi.getSearchRecipes(term);
    }

    @Override
    public Observable<SearchResult> getSearchRecipesWithOptions(String term, List<String> categories, List<String> ingredients, Integer page, String orderBy, String sort) {
        // Null or empty filter lists become empty strings, so the API always receives a value for
        // both parameters.
        String categoryHelp = "";
        if (categories != null && categories.size() != 0) {
            // Example: categories ["a", " ", "b "] become "a,b": the blank middle entry is skipped
            // and the last one is trimmed.
            categoryHelp = implode(",", categories.toArray(new String[categories.size()]));
        }

        String ingredientsHelp = "";
        if (ingredients != null && ingredients.size() != 0) {
            ingredientsHelp = implode(",", ingredients.toArray(new String[ingredients.size()]));
        }

        // Always passes 30 in the argument position after page, whatever the caller wants.
        return kochbarApi.getSearchRecipesWithOptions(term, categoryHelp, ingredientsHelp, page, 30, orderBy, sort);
    }

    /**
     * Joins entries with the separator. data must have at least one element, because the last
     * index is read unconditionally and an empty array throws ArrayIndexOutOfBoundsException.
     */
    private static String implode(String separator, String... data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length - 1; i++) {
            //data.length - 1 => to not add separator at the end
            if (data[i] != null && !data[i].matches(" *")) {//empty string are ""; " "; "  "; and so on
                sb.append(data[i]);
                sb.append(separator);
            }
        }
        // The last element is never filtered for blankness, only for null, and is appended without
        // a trailing separator.
        if(data[data.length-1] != null) {
            sb.append(data[data.length - 1].trim()); //getting rid of spaces as a precaution
        }
        return sb.toString();
    }

    @Override
    public Observable<List<SearchSuggestion>> getSuggestedQuerys(String term) {
        return kochbarApi.getSuggestedQuerys(term);
    }

    @Override
    public Observable<FavoriteWithIdAndCount> postRecipeFavor(RecipeFavoritePost favor) {
        return kochbarApi.postRecipeFavor(favor);
    }

    @Override
    public Observable<RecipeResult> getUserRecipes(int userId, String token, Integer page, Integer limit, String orderBy, String sortBy) {
        return kochbarApi.getUserRecipes(userId, token, page, limit, orderBy, sortBy);
    }

    @Override
    public Observable<RecipeResult> getUserFavorites(int userId, String token, Integer page, Integer limit) {
        return kochbarApi.getUserFavorites(userId, token, page, limit);
    }

    @Override
    public Observable<Object> postNewPassword(Password password) {
        return kochbarApi.postNewPassword(password);
    }

    @Override
    public Observable<RecipeVoteResult> getRecipeVotings(int recipeId, Integer page, Integer limit) {
        return kochbarApi.getRecipeVotings(recipeId, page, limit);
    }

    @Override
    public Observable<CategoryResult> getCategories() {
        return kochbarApi.getCategories();
    }

    @Override
    public Observable<UploadResult> uploadUserImage(MultipartBody.Part image) {
        return kochbarApi.uploadUserImage(image);
    }

    @Override
    public Observable<SearchResult> getCategorySearch(int id, Integer page, Integer limit, String orderBy, String sortBy) {
        return kochbarApi.getCategorySearch(id, page, limit, orderBy, sortBy);
    }

    @Override
    public Observable<Object> changeUserData(UserData userdata) {
        return kochbarApi.changeUserData(userdata);
    }

    @Override
    public Observable<Object> validationEmail() {
        return kochbarApi.validationEmail();
    }

    @Override
    public Observable<SimilarRecipe> getRecipeSimilar(int id, Integer amount) {
        return kochbarApi.getRecipeSimilarRecipe(id, amount);
    }

    @Override
    public Observable<SimilarRecipe> getRecipeSimilarTip(int id, Integer amount) {
        return kochbarApi.getRecipeSimilarTip(id, amount);
    }

    @Override
    public Observable<UserVoting> getUserVoting(int id) {
        return kochbarApi.getUserVoting(id);
    }

    @Override
    public Observable<Recipe> getRecipeOfTheDay() {
        return kochbarApi.getRecipeOfTheDay();
    }

    /**
     * Static accessors for the shared configuration; appVersion and isPhone are read on every
     * request, so changes apply to later calls of existing services.
     */
    public static boolean isIsTest() {
        return isTest;
    }

    public static void setIsTest(boolean isTest) {
        KochbarService.isTest = isTest;
    }

    public static String getEndPoint() {
        return endPoint;
    }

    public static void setEndPoint(String endPoint) {
        KochbarService.endPoint = endPoint;
    }

    public static boolean isIsDebug() {
        return isDebug;
    }

    public static void setIsDebug(boolean isDebug) {
        KochbarService.isDebug = isDebug;
    }

    public static boolean isIsPhone() {
        return isPhone;
    }

    public static void setIsPhone(boolean isPhone) {
        KochbarService.isPhone = isPhone;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static void setAppVersion(String appVersion) {
        KochbarService.appVersion = appVersion;
    }
}

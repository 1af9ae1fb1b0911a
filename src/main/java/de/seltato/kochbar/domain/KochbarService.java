/*
 * Describes the REST API as a Retrofit interface: each method maps to one GET or POST endpoint,
 * and results arrive asynchronously through the KochbarServiceCallback passed last, not as a
 * return value. KochbarServiceHelper builds instances and supplies the base URL, a Gson converter
 * that unwraps "result" and "payload" envelopes, and an interceptor that adds app, device and
 * cookie headers. Objects marked @Body are serialized to JSON by that converter, @Field values are
 * sent form-encoded, and the @Multipart methods send files as TypedFile parts.
 */
package de.seltato.kochbar.domain;

import de.seltato.kochbar.model.CategoryResult;
import de.seltato.kochbar.model.CommentResult;
import de.seltato.kochbar.model.Config;
import de.seltato.kochbar.model.KochbarComment;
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
import de.seltato.kochbar.model.Results;
import de.seltato.kochbar.model.SearchResult;
import de.seltato.kochbar.model.SearchSuggestion;
import de.seltato.kochbar.model.Teaser;
import de.seltato.kochbar.model.Unit;
import de.seltato.kochbar.model.UploadResult;
import de.seltato.kochbar.model.UserCookie.FavoriteWithIdAndCount;
import de.seltato.kochbar.model.UserCookie.Login;
import de.seltato.kochbar.model.UserCookie.Me;
import de.seltato.kochbar.model.UserData;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public interface KochbarService {

    @GET("/v1/content/home-teaser")
    void getHomeTeaser(KochbarServiceCallback<List<Teaser>> callback);

    @GET("/v2/app/config")
    void getConfig(KochbarServiceCallback<Config> callback);

    @GET("/v2/app/config/category")
    void getCategories(KochbarServiceCallback<CategoryResult> callback);

    @GET("/v3/compilation/group/home")
    void getCompilations(KochbarServiceCallback<Results> callback);

    /**
     * Registration, both login methods and Facebook registration all return the same Login result
     * type.
     */
    @POST("/v3/user/register")
    void register(@Body Register register, KochbarServiceCallback<Login> callback);

    /**
     * Both Facebook values are sent as URL-encoded form fields named fb_access_token and
     * fb_user_id, not as a JSON body.
     */
    @FormUrlEncoded
    @POST("/v3/user/loginfacebook")
    void loginfacebook(@Field("fb_access_token") String fbAccessToken, @Field("fb_user_id") String fbUserId,
                       KochbarServiceCallback<Login> callback);

    /**
     * The identifier goes out in a form field named user, next to the password field.
     */
    @FormUrlEncoded
    @POST("/v3/user/login")
    void loginUser(@Field("user") String identifier, @Field("password") String password, KochbarServiceCallback<Login> callback);

    @POST("/v3/user/registerfacebook")
    void registerfacebook(@Body RegisterFacebook registerFacebook, KochbarServiceCallback<Login> callback);

    /**
     * The result is typed as Object, so no model class is mapped from the response body.
     */
    @GET("/v3/user/nickname")
    void isNicknameAvailable(@Query("nickname") String nickname, KochbarServiceCallback<Object> callback);

    /**
     * Takes no parameters; it depends on the Cookie header, which the interceptor adds only when a
     * user is stored.
     */
    @GET("/v3/user/me")
    void me(KochbarServiceCallback<Me> callback);

    /**
     * The paging and sorting values are boxed so callers can pass null, and Retrofit leaves out
     * any null query value: offset=null, limit=20 and sort=null, order=null gives just ?limit=20.
     */
    @GET("/v2/search/recipe/category/{id}")
    void getCategorySearch(@Path("id") int id, @Query("offset") Integer offset, @Query("limit") Integer limit,
                           @Query("sort") String sort,
                           @Query("order") String order,
                           KochbarServiceCallback<SearchResult> callback);

    /**
     * Despite the v2 in its name, this calls the v3 recipe path.
     */
    @GET("/v3/recipe/{id}")
    void getRecipev2(@Path("id") int id, KochbarServiceCallback<Recipe> callback);

    @GET("/v3/recipe/{id}/comment")
    void getComments(@Path("id") int id, KochbarServiceCallback<CommentResult> callback);

    /**
     * The id here is a comment id, while getComments takes a recipe id; both return CommentResult.
     */
    @GET("/v3/recipe/comment/{id}/answer")
    void getCommentAnswers(@Path("id") int id, KochbarServiceCallback<CommentResult> callback);

    @POST("/v3/recipe/comment")
    void postRecipeComment(@Body RecipeComment comment, KochbarServiceCallback<KochbarComment> callback);

    /**
     * Posting a comment and posting an answer both return the created entry as KochbarComment.
     */
    @POST("/v3/recipe/comment/answer")
    void postRecipeCommentAnswer(@Body RecipeCommentAnswer commentAnswer, KochbarServiceCallback<KochbarComment> callback);

    @POST("/v3/recipe/favor")
    void postRecipeFavor(@Body RecipeFavoritePost recipeFavoritePost, KochbarServiceCallback<FavoriteWithIdAndCount> callback);

    @POST("/v3/recipe/voting")
    void postRecipeVote(@Body RecipeVote postRecipeVote, KochbarServiceCallback<Object> callback);

    /**
     * Sends no parameters, so the only user data in the request is the interceptor headers,
     * including the cookie when a user is stored.
     */
    @POST("/v3/user/validation-email")
    void validationEmail(KochbarServiceCallback<Object> callback);

    @GET("/v3/unit/list")
    void getUnits(KochbarServiceCallback<List<Unit>> callback);

    @GET("/v3/recipe/suggest")
    void getSuggestedQuerys(@Query("name") String name, KochbarServiceCallback<List<SearchSuggestion>> callback);

    @POST("/v3/user/data")
    void changeUserData(@Body UserData userData, KochbarServiceCallback<Object> callback);

    @POST("/v3/user/password")
    void postNewPassword(@Body Password password, KochbarServiceCallback<Object> callback);

    @POST("/v3/user/passwordforget")
    void passwordforget(@Body PasswordForget passwordforget, KochbarServiceCallback<Object> callback);

    /**
     * The image file and the description text go as separate multipart parts named image and
     * description, and the recipe id is placed in the path.
     */
    @Multipart
    @POST("/v3/recipe/{id}/upload-image")
    void uploadRecipeImage(@Path("id") int id, @Part("image") TypedFile imagePath,
                           @Part("description") TypedString description,
                           KochbarServiceCallback<UploadResult> callback);

    @Multipart
    @POST("/v3/user/image")
    void uploadUserImage(@Part("image") TypedFile imagePath, KochbarServiceCallback<UploadResult> callback);

    /**
     * Null offset or limit values are left out of the query.
     */
    @GET("/v3/recipe/{id}/voting")
    void getRecipeVotings(@Path("id") int id, @Query("offset") Integer offset, @Query("limit") Integer limit,
                          KochbarServiceCallback<RecipeVoteResult> callback);

    /**
     * Filters a user's recipes by the search text, with optional paging and sort; any null query
     * value is left out.
     */
    @GET("/v3/user/{id}/recipe")
    void getUserRecipes(@Path("id") int id, @Query("search") String search, @Query("offset") Integer offset, @Query("limit") Integer limit,
                        @Query("sort") String sort,
                        @Query("order") String order,
                        KochbarServiceCallback<RecipeResult> callback);

    /**
     * The search term is a path segment, not a query value.
     */
    @GET("/v2/search/recipe/{name}")
    void getSearchRecipes(@Path("name") String name, KochbarServiceCallback<SearchResult> callback);

    /**
     * Uses the same path as getSearchRecipes but adds include and exclude filters, paging and sort
     * as query values that are left out when null.
     */
    @GET("/v2/search/recipe/{name}")
    void getSearchRecipesWithOptions(@Path("name") String name, @Query("includes") String includes,
                                     @Query("excludes") String excludes,
                                     @Query("offset") Integer offset, @Query("limit") Integer limit,
                                     @Query("sort") String sort,
                                     @Query("order") String order,
                                     KochbarServiceCallback<SearchResult> callback);

    /**
     * Unlike getUserRecipes, this takes no sort or order values.
     */
    @GET("/v3/user/{id}/favorite")
    void getUserFavorites(@Path("id") int id, @Query("search") String search, @Query("offset") Integer offset,
                          @Query("limit") Integer limit,
                          KochbarServiceCallback<RecipeResult> callback);
}

/*
 * Declares the backend's HTTP endpoints as Retrofit methods. Each method returns an RxJava
 * Observable that performs its request when subscribed and emits the parsed response. The
 * endpoints cover recipes, votings, comments, search, compilations, categories, configuration,
 * units and user account actions. Parameters marked @Body go through the converter configured on
 * the Retrofit instance. The password and Facebook logins are sent form-encoded, and the profile
 * image is sent as a multipart part.
 */
package de.seltato.kochbar.net;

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

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface KochbarApi {

    /**
     * Requests the /v3 recipe path despite the v2 in its name. The leading slash makes each path
     * here resolve from the host root and replace any path in the base URL.
     */
    @GET("/v3/recipe/{id}")
    Observable<Recipe> getRecipev2(@Path("id") int id);


    /**
     * Offset and limit are boxed, so callers can pass null, and Retrofit then leaves that
     * parameter out of the query string.
     */
    @GET("/v3/recipe/{id}/voting")
    Observable<RecipeVoteResult> getRecipeVotings(@Path("id") int id, @Query("offset") Integer offset, @Query("limit") Integer limit);

    /**
     * Reads the same home group as getCompilations but under /v3 instead of /v2.
     */
    @GET("/v3/compilation/group/home")
    Observable<Results> getCompilationsWithTips();
    /**
     * Categories
     */
    @GET("/v2/app/config/category")
    Observable<CategoryResult> getCategories();

    /**
     * Tips
     */
    @GET("/v3/recipe/{id}/tip")
    Observable<SimilarRecipe> getRecipeSimilarTip(@Path("id") int id, @Query("limit") Integer limit);

    /**
     * User
     */
    @GET("/v3/user/{id}/favorite")
    Observable<RecipeResult> getUserFavorites(@Path("id") int id, @Query("search") String search, @Query("offset") Integer offset, @Query("limit") Integer limit);

    /**
     * Sort and order are passed through as free strings, and a null value drops the parameter.
     */
    @GET("/v3/user/{id}/recipe")
    Observable<RecipeResult> getUserRecipes(@Path("id") int id, @Query("search") String search, @Query("offset") Integer offset, @Query("limit") Integer limit, @Query("sort") String sort, @Query("order") String order);

    @GET("/v3/search/recipe/category/{id}")
    Observable<SearchResult> getCategorySearch(@Path("id") int categoryId, @Query("offset") Integer offset, @Query("limit") Integer limit, @Query("sort") String sort, @Query("order") String order);

    @GET("/v2/app/config")
    Observable<Config> getConfig();

    @GET("/v3/recipe/recipe-of-the-day")
    Observable<Recipe> getRecipeOfTheDay();

    /**
     * Returns the same SimilarRecipe type as the tip endpoint, so tips and similar recipes parse
     * alike.
     */
    @GET("/v3/recipe/{id}/similar")
    Observable<SimilarRecipe> getRecipeSimilarRecipe(@Path("id") int id, @Query("limit") Integer limit);

    @POST("/v3/recipe/comment")
    Observable<KochbarComment> postRecipeComment(@Body RecipeComment recipeComment);

    @POST("/v3/recipe/comment/answer")
    Observable<KochbarComment> postRecipeCommentAnswer(@Body RecipeCommentAnswer recipeCommentAnswer);

    /**
     * Fetches a recipe's comments. Answers to a single comment come from getCommentAnswers with
     * that comment's id.
     */
    @GET("/v3/recipe/{id}/comment")
    Observable<CommentResult> getComments(@Path("id") int id);


    /**
     * The body is typed as Object rather than a model, so callers only learn success or failure.
     */
    @POST("/v3/recipe/voting")
    Observable<Object> postRecipeVote(@Body RecipeVote recipeVote);

    /**
     * The search term is placed in the path and URL-encoded by Retrofit, so spaces or slashes in
     * it do not split the path.
     */
    @GET("/v3/search/recipe/{name}")
    Observable<SearchResult> getSearchRecipes(@Path("name") String name);

    /**
     * Shares its path with getSearchRecipes. The category filters are single strings here, and
     * each null option is left out of the query.
     */
    @GET("/v3/search/recipe/{name}")
    Observable<SearchResult> getSearchRecipesWithOptions(@Path("name") String name,
                                                         @Query("includes") String includedCategories,
                                                         @Query("excludes") String excludedCategories,
                                                         @Query("offset") Integer offset,
                                                         @Query("limit") Integer limit,
                                                         @Query("sort") String sort,
                                                         @Query("order") String order);

    /**
     * The suggest endpoint is read as a bare list of suggestions, hence the List type.
     */
    @GET("/v3/recipe/suggest")
    Observable<List<SearchSuggestion>> getSuggestedQuerys(@Query("name") String query);

    @GET("/v2/compilation/group/home")
    Observable<Results> getCompilations();

    @GET("/v3/recipe/comment/{id}/answer")
    Observable<CommentResult> getCommentAnswers(@Path("id") int id);

    @GET("/v2/unit/list")
    Observable<List<Unit>> getUnits();

    /*UserCookie*/

    @FormUrlEncoded
    @POST("/v3/user/login")
    Observable<Login> loginUser(@Field("user") String username, @Field("password") String password);

    /**
     * Registration returns the same Login type as the login calls.
     */
    @POST("/v3/user/register")
    Observable<Login> register(@Body Register registerData);

    @POST("/v3/user/passwordforget")
    Observable<Object> passwordforget(@Body PasswordForget passwordForget);


    /**
     * The body is untyped, so this call only tells its caller whether the request succeeded.
     */
    @GET("/v3/user/nickname")
    Observable<Object> isNicknameAvailable(@Query("nickname") String nickname);

    /**
     * Sends the Facebook token and user id as the form fields fb_access_token and fb_user_id.
     */
    @FormUrlEncoded
    @POST("/v3/user/loginfacebook")
    Observable<Login> loginfacebook(@Field("fb_access_token") String fb_access_token, @Field("fb_user_id") String fb_user_id);

    @POST("/v3/user/registerfacebook")
    Observable<Login> registerfacebook(@Body RegisterFacebook registerData);

    /**
     * Unlike the form-based logins, NetId login sends a body object through the converter.
     */
    @POST("/v3/user/loginnetid")
    Observable<Login> loginNetid(@Body NetidLoginRequestBody body);

    @POST("/v3/user/registernetid")
    Observable<Login> registerNetid(@Body RegisterNetId registerData);

    @POST("/v3/user/password")
    Observable<Object> postNewPassword(@Body Password password);

    @GET("/v3/recipe/{id}/uservoting")
    Observable<UserVoting> getUserVoting(@Path("id") int recipeId);

    /**
     * Answers with the favorite flag and count that the caller uses to tell whether the toggle
     * added or removed the recipe.
     */
    @POST("/v3/recipe/favor")
    Observable<FavoriteWithIdAndCount> postRecipeFavor(@Body RecipeFavoritePost recipeFavoritePost);

    @GET("/v3/user/me")
    Observable<Me> me();

    @POST("/v3/user/agb")
    Observable<Object> postAGBAccepted(@Body AgbVersionPost agbVersionPost);

    @POST("/v3/user/data")
    Observable<Object> changeUserData(@Body UserData userData);

    @Multipart
    @POST("/v3/user/image")
    Observable<UploadResult> uploadUserImage(@Part MultipartBody.Part image);

    /**
     * Posts without any request body.
     */
    @POST("/v3/user/validation-email")
    Observable<Object> validationEmail();

}

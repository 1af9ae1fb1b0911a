/*
 * Defines the data access contract for backend calls. It mirrors KochbarApi with the same model
 * types and Observable results but carries no HTTP annotations, leaving implementations to decide
 * how each call reaches the network. Most methods match one Api method each, though several names
 * differ in spelling and one search method takes different parameters.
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

import rx.Observable;

public interface KochbarRepository {

    /**
     * Corresponds to the Api method of the same name, which reads the /v3 recipe path.
     */
    Observable<Recipe> getRecipev2(int id);


    /**
     * Offset and limit stay boxed Integer values, so callers can pass null for either.
     */
    Observable<RecipeVoteResult> getRecipeVotings(int id, Integer offset, Integer limit);

    Observable<Results> getCompilationsWithTips();


    /**
     * Categories
     */
    Observable<CategoryResult> getCategories();


    /**
     * Tips
     */
    Observable<SimilarRecipe> getRecipeSimilarTip(int id, Integer limit);


    /**
     * User
     */
    Observable<RecipeResult> getUserFavorites(int id, String search, Integer offset, Integer limit);


    Observable<RecipeResult> getUserRecipes(int id, String search, Integer offset, Integer limit, String sort, String order);



    /**
     * The categoryId argument fills the id path segment of the matching Api call.
     */
    Observable<SearchResult> getCategorySearch(int categoryId, Integer offset, Integer limit, String sort, String order);


    Observable<Config> getConfig();


    Observable<Recipe> getRecipeOfTheDay();


    /**
     * Named differently from the Api method getRecipeSimilarRecipe but takes the same id and limit
     * and returns the same type.
     */
    Observable<SimilarRecipe> getRecipeSimilar(int id, Integer limit);


    Observable<KochbarComment> postRecipeComment(RecipeComment recipeComment);


    Observable<KochbarComment> postRecipeCommentAnswer(RecipeCommentAnswer recipeCommentAnswer);


    Observable<CommentResult> getComments(int id);


    Observable<Object> postRecipeVote(RecipeVote recipeVote);


    Observable<SearchResult> getSearchRecipes(String query);


    /**
     * Unlike the Api method, categories come as lists and there is no limit argument. To call the
     * Api version, an implementation must turn each list into one query string and supply the
     * limit itself.
     */
    Observable<SearchResult> getSearchRecipesWithOptions(String query, List<String> includedCategories, List<String> excludedCategories, Integer offset, String sort, String order);


    Observable<List<SearchSuggestion>> getSuggestedQuerys(String query);


    /**
     * Compilations
     */
    Observable<Results> getCompilations();


    Observable<CommentResult> getCommentAnswers(int commentId);


    Observable<List<Unit>> getUnits();


    /*UserCookie*/
    Observable<Login> loginUser(String username, String password);


    Observable<Login> register(Register registerData);


    /**
     * Capitalised passwordForget here, while the Api method is the lower-case passwordforget.
     */
    Observable<Object> passwordForget(PasswordForget passwordForget);


    Observable<Object> isNicknameAvailable(String nickname);


    /**
     * accessToken and id line up with the fb_access_token and fb_user_id form fields of the Api
     * login.
     */
    Observable<Login> loginFacebook(String accessToken, String id);


    Observable<Login> registerFacebook(RegisterFacebook registerData);


    /**
     * Matches the Api method loginNetid except for the capitalisation of the name.
     */
    Observable<Login> loginNetId(NetidLoginRequestBody requestObjNetId);


    Observable<Login> registerNetid(RegisterNetId registerData);


    Observable<Object> postNewPassword(Password password);


    Observable<UserVoting> getUserVoting(int recipeId);


    /**
     * The result carries both the new favorite flag and the recipe's favorite count.
     */
    Observable<FavoriteWithIdAndCount> postRecipeFavor(RecipeFavoritePost recipeFavoritePost);


    Observable<Me> me();


    Observable<Object> postAGBAccepted(AgbVersionPost agbVersionPost);


    Observable<Object> changeUserData(UserData userData);


    /**
     * Expects an already prepared multipart part, so building the file body and its name is the
     * caller's job.
     */
    Observable<UploadResult> uploadUserImage(MultipartBody.Part body);


    /**
     * Takes no arguments, matching the Api post that sends no body.
     */
    Observable<Object> validationEmail();

}

/*
 * Sends screen-view reports to ReportingManager for the app's screens and remembers the path of
 * the last one. Most public methods read the config through PreferenceHelper.readConfig and look
 * up an IVWTag by a fixed key. They report that tag, or an AgofReportable built around it, and
 * also report an AnalyticsScreenReportable whose text is the tag comment plus extra data such as a
 * recipe id and name, a search term or a position. Each of these calls also replaces the shared
 * static splittedIvw with that text split at "/". getLevel reads it, so it always reflects the
 * most recent report from any caller. Calls return without reporting when the context or the
 * stored config is null.
 */
package de.seltato.kochbar.util;

import android.content.Context;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.domain.store.PreferenceHelper;
import de.seltato.kochbar.model.IVWTag;
import de.seltato.kochbar.model.Recipe;
import de.seltato.reporting.ReportingManager;
import de.seltato.reporting.interfaces.AgofReportable;
import de.seltato.reporting.interfaces.AnalyticsScreenReportable;

public class IVWReportingUtil {

    // path segments of the most recently reported IVW comment, split at "/"
    private static String[] splittedIvw;

    /**
     * Package-private constructor; every member is static, so the class is used without instances.
     */
    IVWReportingUtil(){}

    public static void reportRating(final Context context, final Recipe selectedRecipe) {
        loadConfigAndReport(context, selectedRecipe, "recipe_rating");
    }

    public static void reportRecipeDetailStarted(final Context context, final Recipe selectedRecipe) {
        loadConfigAndReport(context, selectedRecipe, "recipe_detail");
    }

    public static void reportTipDetailStarted(final Context context, final Recipe selectedRecipe) {
        loadConfigAndReport(context, selectedRecipe, "tip_detail");
    }

    /**
     * Maps a German tab title to a config key, so the caller must pass the exact title string.
     */
    public static void reportAtTab(final Context context, final String tab, final Recipe selectedRecipe) {
        // Stays empty when the tab matches no case, and the empty key is then looked up as it is.
        String type = "";

        switch(tab){
            case "Zutaten":
                type = "recipe_ingredients";
                break;
            case  "Schritte":
                type = "recipe_steps";
                break;
            case  "Kommentare":
                type = "recipe_comments";
                break;
        }

        loadConfigAndReport(context, selectedRecipe, type);
    }


    public static void reportComments(final Context context, final Recipe selectedRecipe){

        loadConfigAndReport(context, selectedRecipe, "recipe_comments");
    }

    public static void reportSubCategory(final Context context, final String searchTerm){
        // The config is read once for this null check and again for the lookup.
        if(context == null || PreferenceHelper.readConfig(context) == null){
            return;
        }
        final IVWTag tag = PreferenceHelper.readConfig(context).getReportable("subcategory");
        // Lowercased once so the AgofReportable comment and splittedIvw get the same text.
        final String tempSearchTerm = searchTerm.toLowerCase();
        // Category paths append the term without a "/". With comment "a/b-" and term "Suppe" the
        // segments are "a" and "b-suppe".
        changeSplittedIVWForCategory(tag, tempSearchTerm);
        ReportingManager.report(new AgofReportable() {
            @Override
            public String getComment() {
                return tag.getComment() + tempSearchTerm;
            }

            @Override
            public String getCategory() {
                return tag.getCategory();
            }
        });
    }

    public static void reportAtPosition(final Context context, final int position) {
        if(context == null || PreferenceHelper.readConfig(context) == null){
            return;
        }
        final IVWTag tag = PreferenceHelper.readConfig(context).getReportable("home_screen");
        // The position is appended without a separator, so comment "x/home" and position 3 give
        // the last segment "home3".
        changeSplittedIVW(tag, position);
        ReportingManager.report(new AgofReportable() {
            @Override
            public String getCategory() {
                String key;
                // Four fixed category keys are chosen by device type (phone or not) and by whether
                // the position is 1. The config category is not used.
                if(KochbarApplication.isPhone()) {
                    if (position == 1) {
                        key = "dbrhmaf_tes_kbhome-s";
                    } else {
                        key = "dbrsmaf_tes_kbhome-s";
                    }
                }else{
                    if (position == 1) {
                        key = "dbrhmaf_tes_kbhome-t";
                    } else {
                        key = "dbrsmaf_tes_kbhome-t";
                    }
                }
                return key;
            }

            @Override
            public String getComment() {
                return tag.getComment() + position;
            }
        });
    }

    public static void reportFav(final Context context) {
        loadConfigAndReportWithoutRecipe(context, "my_kochbar_fav");
    }

    public static void reportOwnRecipe(final Context context) {
        loadConfigAndReportWithoutRecipe(context, "my_kochbar_recipe");
    }

    public static void reportImprint(final Context context) {
        loadConfigAndReportWithoutRecipe(context, "service_imprint");
    }

    public static void reportCategory(final Context context) {
        loadConfigAndReportWithoutRecipe(context, "category");
    }

    public static void reportShoppingList(final Context context) {
        loadConfigAndReportWithoutRecipe(context, "shopping_list");
    }

    public static void reportMyKochbar(final Context context) {
        loadConfigAndReportWithoutRecipe(context, "my_kochbar_fav");
    }

    public static void reportMore(final Context context) {
        loadConfigAndReportWithoutRecipe(context, "settings_home");
    }

    public static void reportOwnIngredients(final Context context) {
        loadConfigAndReportWithoutRecipe(context, "shopping_list_user");
    }

    public static void reportShoppingListRecipe(final Context context, final String mFirstText) {
        if(context == null || PreferenceHelper.readConfig(context) == null){
            return;
        }
        final IVWTag tag = PreferenceHelper.readConfig(context).getReportable("shopping_list_recipe");
        String tempFirstText = mFirstText;
        // tempFirstText only feeds splittedIvw. The reported comment below uses mFirstText, which
        // holds the same value.
        changeSplittedIVWShoppingList(tag, tempFirstText);
        ReportingManager.report(new AgofReportable() {
            @Override
            public String getCategory() {
                return tag.getCategory();
            }

            @Override
            public String getComment(){
                return tag.getComment() + mFirstText;
            }
        });
    }

    public static void reportPersonalData(final Context context) {
        loadConfigAndReportWithoutRecipe(context, "settings_user_data");
    }

    public static void reportPassword(final Context context) {
        loadConfigAndReportWithoutRecipe(context, "settings_change_password");
    }

    public static void reportNotification(final Context context) {
        loadConfigAndReportWithoutRecipe(context, "settings_notifications");
    }

    public static void reportAGB(final Context context) {
        loadConfigAndReportWithoutRecipe(context, "service_terms");
    }

    public static void reportPrivacy(final Context context) {
        loadConfigAndReportWithoutRecipe(context, "service_privacy");
    }

    public static void reportPrivacyCenter(final Context context) {
        loadConfigAndReportWithoutRecipe(context, "service_privacy_center");
    }

    public static void reportLoginFacebook(final Context context) {
        loadConfigAndReportWithoutRecipe(context, "login_facebook");
    }

    public static void reportLoginNetid(final Context context) {
        loadConfigAndReportWithoutRecipe(context, "login_netid");
    }

    public static void reportLoginEmail(final Context context) {
        loadConfigAndReportWithoutRecipe(context, "login_email");
    }

    public static void reportRegisterEmail(final Context context) {
        loadConfigAndReportWithoutRecipe(context, "login_email_register");
    }

    public static void reportCookMode(final Context context, final Recipe selectedRecipe) {
        if(context == null || PreferenceHelper.readConfig(context) == null){
            return;
        }
        final IVWTag tag =
                PreferenceHelper.readConfig(context).getReportable("recipe_cookingmode_steps");
        // Here splittedIvw and the analytics report are updated before the tag itself is reported.
        // loadConfigAndReport reports first.
        changeSplittedIVW(tag, selectedRecipe);
        ReportingManager.report(tag);
    }

    public static void reportCookModeIngredients(final Context context, final Recipe selectedRecipe) {
        if(context == null || PreferenceHelper.readConfig(context) == null){
            return;
        }
        final IVWTag tag =
                PreferenceHelper.readConfig(context).getReportable("recipe_cookingmode_ingredients");
        changeSplittedIVW(tag, selectedRecipe);
        ReportingManager.report(tag);
    }

    public static void reportSearchResult(final Context context, final String searchTerm) {
        if(context == null || PreferenceHelper.readConfig(context) == null){
            return;
        }
        final IVWTag tag =
                PreferenceHelper.readConfig(context).getReportable("search_results");
        // The search term is appended after a "/", so it becomes its own segment unless it
        // contains "/" itself.
        changeSplittedIVW(tag, searchTerm);
        ReportingManager.report(tag);
    }

    public static void reportVideoStart(final Context context) {
        if(context == null || PreferenceHelper.readConfig(context) == null){
            return;
        }
        final IVWTag tag =
                PreferenceHelper.readConfig(context).getReportable("video_view_recipe_detail");
        changeSplittedIVW(tag);
        ReportingManager.report(tag);
    }

    public static void reportAllRatings(final Context context, final Recipe selectedRecipe) {
        if(context == null || PreferenceHelper.readConfig(context) == null){
            return;
        }
        final IVWTag tag =
                PreferenceHelper.readConfig(context).getReportable("recipe_rating_overview");
        changeSplittedIVW(tag, selectedRecipe);
        ReportingManager.report(tag);
    }

    // returns the 1-based path segment of the last reported comment, or null if there is none
    public static String getLevel(int i){
        if(splittedIvw == null){
            return null;
        }

        return splittedIvw.length > i-1 ?
                splittedIvw[i-1]
                : null;
    }

    /**
     * Shared path for recipe screens: report the config tag, then record and report its comment
     * extended by "/id/name".
     */
    private static void loadConfigAndReport(final Context context, final Recipe selectedRecipe, final String key) {
        if(context == null || PreferenceHelper.readConfig(context) == null){
            return;
        }
        final IVWTag tag =
                PreferenceHelper.readConfig(context).getReportable(key);
        ReportingManager.report(tag);
        changeSplittedIVW(tag, selectedRecipe);
    }

    /**
     * Same as loadConfigAndReport but without recipe data, so splittedIvw holds only the tag
     * comment's own segments.
     */
    private static void loadConfigAndReportWithoutRecipe(final Context context, final String key) {
        if(context == null || PreferenceHelper.readConfig(context) == null){
            return;
        }
        final IVWTag tag =
                PreferenceHelper.readConfig(context).getReportable(key);
        ReportingManager.report(tag);
        changeSplittedIVW(tag);
    }

    private static void changeSplittedIVW(IVWTag tag){
        splittedIvw = tag.getComment().split("/");
        reportAnalyticsScreenreportable(tag);
    }
    private static void changeSplittedIVW(IVWTag tag, int position){
        splittedIvw = (tag.getComment() + position).split("/");
        reportAnalyticsScreenreportable(tag, position);
    }

    private static void changeSplittedIVW(IVWTag tag, String searchTerm){
        splittedIvw = (tag.getComment() + "/" + searchTerm).split("/");
        reportAnalyticsScreenreportable(tag.getComment() + "/" + searchTerm);
    }
    private static void changeSplittedIVWShoppingList(IVWTag tag, String mFirstText){
        splittedIvw = (tag.getComment() + mFirstText).split("/");
        reportAnalyticsScreenreportable(tag.getComment() + mFirstText);
    }

    private static void changeSplittedIVWForCategory(IVWTag tag, String searchTerm){
        splittedIvw = (tag.getComment() + searchTerm).split("/");
        reportAnalyticsScreenreportable(tag, searchTerm);
    }

    /**
     * The recipe name is split like any other text, so a "/" inside a name yields extra segments
     * and shifts nothing before it. Id 42 and name "Suppe" add the segments "42" and "Suppe".
     */
    private static void changeSplittedIVW(IVWTag tag, Recipe selectedRecipe){
        splittedIvw = (tag.getComment() + "/" +selectedRecipe.getId() + "/" + selectedRecipe.getName()).split("/");
        reportAnalyticsScreenreportable(tag.getComment() + "/" +selectedRecipe.getId() + "/" + selectedRecipe.getName());
    }

    private static void reportAnalyticsScreenreportable(IVWTag tag){
        // Casting the method reference makes it an AnalyticsScreenReportable whose single method
        // returns the tag comment. The comment is read when the reporter calls it, not here.
        ReportingManager.report((AnalyticsScreenReportable) tag::getComment);
    }

    private static void reportAnalyticsScreenreportable(String tag){
        // Reports a precomputed screen name, used where the recorded path and the reported text
        // must match exactly.
        ReportingManager.report((AnalyticsScreenReportable) () -> tag);
    }

    private static void reportAnalyticsScreenreportable(IVWTag tag, int position){
        ReportingManager.report((AnalyticsScreenReportable) () -> tag.getComment() + position);
    }

    private static void reportAnalyticsScreenreportable(IVWTag tag, String searchTerm){
        ReportingManager.report((AnalyticsScreenReportable) () -> tag.getComment() + searchTerm);
    }

    /**
     * Needs neither context nor config: category and comment are fixed, and splittedIvw is left as
     * it was.
     */
    public static void reportUserConsentScreen() {
        ReportingManager.report(new AgofReportable() {
            @Override
            public String getCategory() {
                return "dbrsmaf_tak_consent";
            }

            @Override
            public String getComment() {
                return "/kochbar/consent";
            }
        });
    }
}

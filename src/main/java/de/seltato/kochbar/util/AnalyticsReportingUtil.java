/*
 * Sends analytics events to ReportingManager, one public static method per user action. Each
 * method names a key, and loadGAEvent looks it up in the Config read through PreferenceHelper. The
 * call silently does nothing when the context, the config, its event table or that key is missing,
 * so only events present in the stored config are ever sent. Simple events go out as looked up, or
 * with their label overwritten by report(gaEvent, label). Most events that carry a number are
 * copied by mapEvent into a GAEventWithCustomDimension whose value and custom dimension both hold
 * that number, sometimes shifted up by one.
 */
package de.seltato.kochbar.util;

import android.content.Context;

import de.seltato.kochbar.domain.store.PreferenceHelper;
import de.seltato.kochbar.model.Config;
import de.seltato.kochbar.model.GAEvent;
import de.seltato.kochbar.model.GAEventWithCustomDimension;
import de.seltato.reporting.ReportingManager;

public class AnalyticsReportingUtil {
    /**
     * Private constructor keeps this static-only holder from being instantiated.
     */
    private AnalyticsReportingUtil() { }

    /**
     * The key string is looked up exactly as spelled, so the event is sent only if the stored
     * config holds an entry under this same string.
     */
    public static void reportAppRateCreated(Context context) {
        GAEvent gaEvent = loadGAEvent(context, "app_rating_crated");
        report(gaEvent);
    }

    public static void reportAppRateStoreClicked(Context context) {
        GAEvent gaEvent = loadGAEvent(context, "app_rating_store_click");
        report(gaEvent);
    }

    public static void reportAppRateNoClicked(Context context) {
        GAEvent gaEvent = loadGAEvent(context, "app_rating_no_clicked");
        report(gaEvent);
    }

    /**
     * Value is shifted up by one before sending: an input of 0 is reported as value 1 and custom
     * dimension "1", and 4 as 5 and "5". At Long.MAX_VALUE the addition wraps to Long.MIN_VALUE.
     */
    public static void reportHomeTeaserOpen(Context context, String label, long value) {
        GAEvent gaEvent = loadGAEvent(context, "home_teaser_open");
        if (gaEvent == null) {
            return;
        }
        // mapEvent builds a new object, so setting label and value here leaves the looked-up
        // GAEvent itself unchanged.
        GAEventWithCustomDimension event = mapEvent(gaEvent);

        event.setLabel(label);
        event.setValue(value+1);
        // The custom dimension mirrors the shifted value as text, so both fields carry the same
        // number.
        event.setCustomDimension(String.valueOf(value+1));

        ReportingManager.report(event);
    }

    public static void reportHomeScroll(Context context, String label, long value) {
        if (context == null || PreferenceHelper.readConfig(context) == null || PreferenceHelper.readConfig(context).getGaEvents()==null || PreferenceHelper.readConfig(context).getGaEvents().getEvent("home_teaser") == null) {
            return;
        }
        GAEvent gaEvent = loadGAEvent(context, "home_teaser");
        if (gaEvent == null) {
            return;
        }

        GAEventWithCustomDimension event = mapEvent(gaEvent);
        event.setLabel(label);
        // Here the value is sent as given, not shifted: an input of 3 is reported as 3 and
        // dimension "3", while reportHomeTeaserOpen would report 4.
        event.setValue(value);
        event.setCustomDimension(String.valueOf(value));

        ReportingManager.report(event);
    }

    /**
     * Home like and unlike both shift the value by one, like reportHomeTeaserOpen; the search and
     * cookbook like and unlike events below send it unshifted.
     */
    public static void reportHomeRecipeLike(Context context, String label, long value) {
        GAEvent gaEvent = loadGAEvent(context, "home_recipe_like");
        if (gaEvent == null) {
            return;
        }
        GAEventWithCustomDimension event = mapEvent(gaEvent);
        event.setLabel(label);
        event.setValue(value+1);
        event.setCustomDimension(String.valueOf(value+1));

        ReportingManager.report(event);
    }

    public static void reportHomeRecipeUnlike(Context context, String label, long value) {
        GAEvent gaEvent = loadGAEvent(context, "home_recipe_unlike");
        if (gaEvent == null) {
            return;
        }
        GAEventWithCustomDimension event = mapEvent(gaEvent);
        event.setLabel(label);
        event.setValue(value+1);
        event.setCustomDimension(String.valueOf(value+1));

        ReportingManager.report(event);
    }

    /**
     * No label is set, so the event keeps the label mapEvent copied from the configured event;
     * only value and dimension come from the caller, unshifted.
     */
    public static void reportGallerySwipe(Context context, long value) {
        GAEvent gaEvent = loadGAEvent(context, "recipe_detail_imagegallery");
        if (gaEvent == null) {
            return;
        }
        GAEventWithCustomDimension event = mapEvent(gaEvent);
        event.setValue(value);
        event.setCustomDimension(String.valueOf(value));

        ReportingManager.report(event);
    }

    /**
     * The given id replaces the configured label through report(gaEvent, label).
     */
    public static void reportPlayVideo(Context context, String id) {
        GAEvent gaEvent = loadGAEvent(context, "video_play");
        report(gaEvent, id);
    }

    /**
     * The rating travels as the label in text form, so 4 becomes "4"; no value is set.
     */
    public static void reportRecipeRatedSend(Context context, int rating) {
        GAEvent gaEvent = loadGAEvent(context, "recipe_detail_rate_send");
        report(gaEvent, String.valueOf(rating));
    }

    public static void reportDetailCommentSend(Context context) {
        GAEvent gaEvent = loadGAEvent(context, "recipe_detail_comment_send");
        report(gaEvent);
    }

    public static void reportButtonShoppingList(Context context) {
        GAEvent gaEvent = loadGAEvent(context, "recipe_detail_shoppinglist");
        report(gaEvent);
    }

    public static void reportAddedToShoppingList(Context context) {
        GAEvent gaEvent = loadGAEvent(context, "recipe_detail_shoppinglist_add");
        report(gaEvent);
    }

    public static void reportShareRecipe(Context context) {
        GAEvent gaEvent = loadGAEvent(context, "recipe_detail_share");
        report(gaEvent);
    }

    public static void reportShareTip(Context context) {
        GAEvent gaEvent = loadGAEvent(context, "tip_detail_share");
        report(gaEvent);
    }

    public static void reportDetailRecipeLike(Context context, String id) {
        GAEvent gaEvent = loadGAEvent(context, "recipe_detail_like");
        report(gaEvent, id);
    }

    public static void reportDetailRecipeUnlike(Context context, String id) {
        GAEvent gaEvent = loadGAEvent(context, "recipe_detail_unlike");
        report(gaEvent, id);
    }

    /**
     * Same pattern as reportGallerySwipe: the configured label is kept and the value goes
     * unshifted into both value and dimension.
     */
    public static void reportCookModeSteps(Context context, long value) {
        GAEvent gaEvent = loadGAEvent(context, "cookingmode_swipe_steps");
        if (gaEvent == null) {
            return;
        }
        GAEventWithCustomDimension eventCookModeSteps = mapEvent(gaEvent);
        eventCookModeSteps.setValue(value);
        eventCookModeSteps.setCustomDimension(String.valueOf(value));

        ReportingManager.report(eventCookModeSteps);
    }

    public static void reportSearchResult(Context context, String id) {
        GAEvent gaEvent = loadGAEvent(context, "search_main");
        report(gaEvent, id);
    }

    public static void reportSearchFilterClicked(Context context) {
        GAEvent gaEvent = loadGAEvent(context, "search_filter");
        report(gaEvent);
    }

    public static void reportSearchFilterActivated(Context context, String id) {
        GAEvent gaEvent = loadGAEvent(context, "search_filter_activate");
        report(gaEvent, id);
    }

    public static void reportSearchRecipeLike(Context context, String label, long value) {
        GAEvent gaEvent = loadGAEvent(context, "search_like");
        if (gaEvent == null) {
            return;
        }
        GAEventWithCustomDimension event = mapEvent(gaEvent);
        event.setLabel(label);
        event.setValue(value);
        event.setCustomDimension(String.valueOf(value));

        ReportingManager.report(event);
    }

    public static void reportSearchRecipeUnlike(Context context, String label, long value) {
        GAEvent gaEvent = loadGAEvent(context, "search_unlike");
        if (gaEvent == null) {
            return;
        }
        GAEventWithCustomDimension event = mapEvent(gaEvent);
        event.setLabel(label);
        event.setValue(value);
        event.setCustomDimension(String.valueOf(value));

        ReportingManager.report(event);
    }

    public static void reportSearchTopRecipeSwipe(Context context, String label, long value) {
        GAEvent gaEvent = loadGAEvent(context, "search_top_recipe_swipe");
        if (gaEvent == null) {
            return;
        }
        GAEventWithCustomDimension event = mapEvent(gaEvent);
        event.setLabel(label);
        event.setValue(value);
        event.setCustomDimension(String.valueOf(value));

        ReportingManager.report(event);
    }

    public static void reportSearchTopRecipeClick(Context context, String label, long value) {
        GAEvent gaEvent = loadGAEvent(context, "search_top_recipe_touch");
        if (gaEvent == null) {
            return;
        }
        GAEventWithCustomDimension event = mapEvent(gaEvent);
        event.setLabel(label);
        event.setValue(value);
        event.setCustomDimension(String.valueOf(value));

        ReportingManager.report(event);
    }

    public static void reportSearchRecipeClicked(Context context, String label, long value) {
        GAEvent gaEvent = loadGAEvent(context, "search_recipe_touch");
        if (gaEvent == null) {
            return;
        }
        GAEventWithCustomDimension event = mapEvent(gaEvent);
        event.setLabel(label);
        event.setValue(value);
        event.setCustomDimension(String.valueOf(value));

        ReportingManager.report(event);
    }

    /**
     * Category touches shift the value by one, so an input of 0 is sent as value 1 and dimension
     * "1".
     */
    public static void reportCategoryClick(Context context, String label, long value) {
        GAEvent gaEvent = loadGAEvent(context, "category_touch");
        if (gaEvent == null) {
            return;
        }
        GAEventWithCustomDimension event = mapEvent(gaEvent);
        event.setLabel(label);
        event.setValue(value+1);
        event.setCustomDimension(String.valueOf(value+1));

        ReportingManager.report(event);
    }

    public static void reportShoppingListRemoveIngredient(Context context) {
        GAEvent gaEvent = loadGAEvent(context, "shoppinglist_remove");
        report(gaEvent);
    }

    public static void reportShoppingListDeactivate(Context context) {
        GAEvent gaEvent = loadGAEvent(context, "shoppinglist_deactivate");
        report(gaEvent);
    }

    public static void reportShoppingListAdd(Context context) {
        GAEvent gaEvent = loadGAEvent(context, "shoppinglist_add");
        report(gaEvent);
    }

    public static void reportShoppingListActivate(Context context) {
        GAEvent gaEvent = loadGAEvent(context, "shoppinglist_activate");
        report(gaEvent);
    }

    public static void reportShoppingListDeleteRecipe(Context context) {
        GAEvent gaEvent = loadGAEvent(context, "shoppinglist_remove_all");
        report(gaEvent);
    }

    /**
     * Sent without any count; only the configured action, category and label go out.
     */
    public static void reportShoppingListPersonCount(Context context) {
        GAEvent gaEvent = loadGAEvent(context, "shoppinglist_person_count");
        report(gaEvent);
    }

    public static void reportCookbookRecipeUnlike(Context context, String label, long value) {
        GAEvent gaEvent = loadGAEvent(context, "my_kochbar_recipe_unlike");
        if (gaEvent == null) {
            return;
        }
        GAEventWithCustomDimension event = mapEvent(gaEvent);
        event.setLabel(label);
        event.setValue(value);
        event.setCustomDimension(String.valueOf(value));

        ReportingManager.report(event);
    }

    public static void reportCookbookSearchFav(Context context, String id) {
        GAEvent gaEvent = loadGAEvent(context, "search_fav");
        report(gaEvent, id);
    }

    public static void reportCookbookSearchOwnRecipes(Context context, String id) {
        GAEvent gaEvent = loadGAEvent(context, "search_own_recipes");
        report(gaEvent, id);
    }

    public static void reportUploadProfilePicture(Context context) {
        GAEvent gaEvent = loadGAEvent(context, "my_kochbar_upload_touch");
        report(gaEvent);
    }

    public static void reportLoginFacebook(Context context) {
        GAEvent gaEvent = loadGAEvent(context, "login_facebook");
        report(gaEvent);
    }

    public static void reportRegisterFacebook(Context context) {
        GAEvent gaEvent = loadGAEvent(context, "signup_facebook");
        report(gaEvent);
    }

    public static void reportAppRateClicked(Context context) {
        GAEvent gaEvent = loadGAEvent(context, "app_review");
        report(gaEvent);
    }

    /**
     * Has the same effect as report(gaEvent), with the null check written inline and the event
     * sent unchanged.
     */
    public static void reportAppRecommendClicked(Context context) {
        GAEvent gaEvent = loadGAEvent(context, "app_recommend");
        if (gaEvent == null) {
            return;
        }

        ReportingManager.report(gaEvent);
    }

    public static void reportCategoryTipClicked(Context context, String id) {
        GAEvent gaEvent = loadGAEvent(context, "category_tip_touch");
        report(gaEvent, id);
    }

    public static void reportAppSupportClicked(Context context) {
        GAEvent gaEvent = loadGAEvent(context, "app_support");
        report(gaEvent);
    }

    public static void reportOnboardingSwipe(Context context, long value) {
        GAEvent gaEvent = loadGAEvent(context, "onboarding_swipe_steps");
        if (gaEvent == null) {
            return;
        }
        GAEventWithCustomDimension onboardingSwipe = mapEvent(gaEvent);
        onboardingSwipe.setValue(value);
        onboardingSwipe.setCustomDimension(String.valueOf(value));

        ReportingManager.report(onboardingSwipe);
    }

    public static void reportOnboardingLoging(Context context) {
        GAEvent gaEvent = loadGAEvent(context, "onboarding_login");
        report(gaEvent);
    }

    public static void reportOnboardingWithoutLoging(Context context) {
        GAEvent gaEvent = loadGAEvent(context, "onboarding_close");
        report(gaEvent);
    }

    public static void reportTeaserVideoPlayClicked(Context context, String id) {
        GAEvent gaEvent = loadGAEvent(context, "teaser_video_click");
        report(gaEvent, id);
    }

    /**
     * Unlike the other numeric events, this one is not mapped. Label and value are set directly on
     * the looked-up GAEvent and no custom dimension is sent. The value is shifted by one, so 2 is
     * reported as 3.
     */
    public static void reportSimilarRecipe(Context context, String id, long value) {
        GAEvent gaEvent = loadGAEvent(context, "recipe_detail_similar_recipes");
        if (gaEvent == null) {
            return;
        }
        gaEvent.setLabel(id);
        gaEvent.setValue(value+1);

        ReportingManager.report(gaEvent);
    }

    /**
     * Mirrors reportSimilarRecipe under its own key, with the same one-up shift on the value.
     */
    public static void reportSimilarTip(Context context, String id, long value) {
        GAEvent gaEvent = loadGAEvent(context, "recipe_detail_similar_tip");
        if (gaEvent == null) {
            return;
        }
        gaEvent.setLabel(id);
        gaEvent.setValue(value+1);

        ReportingManager.report(gaEvent);
    }

    public static void reportSearchVideoClick(Context context, String id) {
        GAEvent gaEvent = loadGAEvent(context, "search_video");
        report(gaEvent, id);
    }

    public static void reportMoreContent(Context context, String sourceApp) {
        GAEvent gaEvent = loadGAEvent(context, "more_content");
        report(gaEvent, sourceApp);
    }

    public static void reportAgbAdjustedHint(Context context, String label) {
        GAEvent gaEvent = loadGAEvent(context, "agb_adjustment_hint");
        report(gaEvent, label);
    }

    public static void reportAgbAdjusted(Context context, String label) {
        GAEvent gaEvent = loadGAEvent(context, "agb_adjustment");
        report(gaEvent, label);
    }

    public static void reportCallToActionModule(Context context, String label) {
        GAEvent gaEvent = loadGAEvent(context, "call_to_action_module");
        report(gaEvent, label);
    }

    public static void reportMoreContentVisible(Context context, String label) {
        GAEvent gaEvent = loadGAEvent(context, "more_content_visible");
        report(gaEvent, label);
    }

    /**
     * Both guided-flow methods share the "guided_flow" key and differ only in the fixed label, so
     * the two steps are told apart by label alone.
     */
    public static void reportGuidedFlowMenu(Context context) {
        GAEvent gaEvent = loadGAEvent(context, "guided_flow");
        report(gaEvent, "Menü");
    }

    public static void reportGuidedFlowShoppingList(Context context) {
        GAEvent gaEvent = loadGAEvent(context, "guided_flow");
        report(gaEvent, "Einkaufsliste");
    }

    /**
     * The two interaction events likewise share "guided_flow_interaction" and are distinguished
     * only by their fixed labels.
     */
    public static void reportGuidedFlowShoppingListDismissed(Context context) {
        GAEvent gaEvent = loadGAEvent(context, "guided_flow_interaction");
        report(gaEvent, "Einkaufsliste abbrechen");
    }

    public static void reportGuidedFlowMenuTargetClicked(Context context) {
        GAEvent gaEvent = loadGAEvent(context, "guided_flow_interaction");
        report(gaEvent, "Menü anklicken");
    }

    /**
     * Add and remove send the same fixed label under different keys.
     */
    public static void reportWidgetAdd(Context context) {
        GAEvent gaEvent = loadGAEvent(context, "widget_add");
        report(gaEvent, "Rezept des Tages");
    }

    public static void reportWidgetRemove(Context context) {
        GAEvent gaEvent = loadGAEvent(context, "widget_remove");
        report(gaEvent, "Rezept des Tages");
    }

    public static void reportWidgetOnClick(Context context, String label) {
        GAEvent gaEvent = loadGAEvent(context, "widget_onclick");
        report(gaEvent, label);
    }

    public static void reportPrivacyCenterAd(Context context, String label) {
        GAEvent gaEvent = loadGAEvent(context, "privacy_center_ad");
        report(gaEvent, label);
    }

    public static void reportPrivacyCenterNotification(Context context, String label) {
        GAEvent gaEvent = loadGAEvent(context, "privacy_center_notification");
        report(gaEvent, label);
    }

    public static void reportNetIDLoginClicked(Context context, String label) {
        GAEvent gaEvent = loadGAEvent(context, "netid_login_clicked");
        report(gaEvent, label);
    }

    /**
     * A completed login always carries this fixed label, while the click events take their label
     * from the caller.
     */
    public static void reportNetIDLoginCompleted(Context context) {
        GAEvent gaEvent = loadGAEvent(context, "netid_login_completed");
        report(gaEvent, "Login erfolgreich");
    }

    public static void reportNetIDRegisterClicked(Context context, String label) {
        GAEvent gaEvent = loadGAEvent(context, "netid_register_clicked");
        report(gaEvent, label);
    }

    public static void reportNetIDRegisterCompleted(Context context, String label) {
        GAEvent gaEvent = loadGAEvent(context, "nedid_register_completed");
        report(gaEvent, label);
    }

    public static void reportNetIDRegisterEmailNotVerified(Context context) {
        GAEvent gaEvent = loadGAEvent(context, "nedid_register_email_not_verified");
        report(gaEvent, "Registrierung abgebrochen, E-Mail nicht verifiziert");
    }

    /**
     * Copies only action, category and label into a fresh GAEventWithCustomDimension. Any value on
     * the source is not carried over, so callers set value and custom dimension themselves. It
     * expects a non-null event, which every caller checks first.
     */
    private static GAEventWithCustomDimension mapEvent(GAEvent gaEvent) {
        GAEventWithCustomDimension event = new GAEventWithCustomDimension();
        event.setAction(gaEvent.getAction());
        event.setCategory(gaEvent.getCategory());
        event.setLabel(gaEvent.getLabel());
        return event;
    }

    /**
     * Returns null instead of throwing at each missing link: a null context, no stored config, no
     * event table, or no entry for the key. A non-null result is the object getEvent returned, so
     * later setLabel calls act on that object.
     */
    private static GAEvent loadGAEvent(Context context, String gaEventConstantName) {
        if (context == null) {
            return null;
        }
        Config config = PreferenceHelper.readConfig(context);
        if (config == null) {
            return null;
        }
        if (config.getGaEvents() == null) {
            return null;
        }

        GAEvent gaEvent = config.getGaEvents().getEvent(gaEventConstantName);
        if (gaEvent == null) {
            return null;
        }
        return gaEvent;
    }

    /**
     * Null-safe send for events without extra data; a failed lookup ends here without reporting.
     */
    private static void report(GAEvent gaEvent) {
        if (gaEvent == null) {
            return;
        }
        ReportingManager.report(gaEvent);
    }

    /**
     * Overwrites the label on the looked-up event before sending; with a null event nothing is set
     * or sent.
     */
    private static void report(GAEvent gaEvent, String label) {
        if (gaEvent == null) {
            return;
        }
        gaEvent.setLabel(label);
        ReportingManager.report(gaEvent);
    }
}

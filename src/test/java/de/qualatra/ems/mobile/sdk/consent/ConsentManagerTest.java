/*
 * Checks that the consent manager switches AdCallManager to non-personalised ads when an accepted
 * purpose list drops one of the mapped purposes. It also checks that a later default-status
 * answer, run on the main looper, leaves that switch in place. The test maps CMP purpose ids to
 * Purpose values, passes two purpose lists in turn, and reads AdCallManager's static status after
 * each one.
 */
package de.qualatra.ems.mobile.sdk.consent;

import android.app.Application;
import de.qualatra.ems.mobile.sdk.util.AdCallManager;
import de.qualatra.ems.mobile.sdk.util.SdkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConsentManagerTest {

    @Test
    public void missingAdPurposeSwitchesToNonPersonalisedAds() {
        // The consent fetch goes to ems.base.url (surefire: a closed local port), never outside.
        if (System.getProperty("ems.base.url") == null) {
            // This value is set only when the test run has not already given one, so a value from
            // the build takes precedence.
            System.setProperty("ems.base.url", "http://127.0.0.1:9");
        }
        // SdkUtil needs the application context before the manager is used.
        SdkUtil.setContext(RuntimeEnvironment.getApplication());
        Map<String, Purpose> cmpPurposes = new HashMap<>();
        cmpPurposes.put("1", Purpose.BASIC_ADS);
        cmpPurposes.put("2", Purpose.CREATE_A_PERSONALISED_ADS_PROFILE);
        cmpPurposes.put("3", Purpose.SELECT_PERSONALISED_ADS);
        cmpPurposes.put("7", Purpose.MEASURE_AD_PERFORMANCE);
        cmpPurposes.put("9", Purpose.APPLY_MARKET_RESEARCH_TO_GENERATE_AUDIENCE_INSIGHTS);
        // Maps ids 1, 2, 3, 7 and 9; the ids in the lists below are resolved through this map.
        ConsentManager manager = ConsentManager.getInstance().initializeWith(cmpPurposes);

        // Ids 1, 2, 3 and 7 cover every mapped purpose except 9, so personalised ads stay allowed.
        manager.interpretAndReactBy("consent", new ArrayList<>(), new ArrayList<>(Arrays.asList("1", "2", "3", "7")));
        assertFalse(AdCallManager.getNonPersonalizedAdsStatus());

        // Swapping 7 for 9 keeps both personalised-ad purposes but drops ad-performance
        // measurement, and that alone turns non-personalised ads on.
        manager.interpretAndReactBy("consent", new ArrayList<>(), new ArrayList<>(Arrays.asList("1", "2", "3", "9")));
        assertTrue(AdCallManager.getNonPersonalizedAdsStatus());

        // A late (here: failed) default-status answer does not overwrite the consent.
        ShadowLooper.idleMainLooper();
        assertTrue(AdCallManager.getNonPersonalizedAdsStatus());
    }
}

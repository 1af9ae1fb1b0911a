/*
 * Holds the settings the analytics writers read on each send: a map from custom-dimension position
 * to a CustomDimension, a user id, a test flag and an int fixed at construction. The event and
 * screen writers fetch each dimension's value every time they build a hit. Positions start at 1,
 * and a dimension added without a position takes the first free slot at or above size()+1.
 */
package de.seltato.reporting.config;

import de.seltato.reporting.config.analytics.CustomDimension;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsConfig {

    private boolean isUnderTest;
    private String userId;
    /**
     * Position-keyed durable dimensions that the event and screen writers add to every hit, so a
     * reportable's own dimensions must not reuse these positions.
     */
    private Map<Integer, CustomDimension> durableCustomDimensions = new HashMap<>();
    private final int trackerConfig;

    public AnalyticsConfig(int trackerConfig) {
        this.trackerConfig = trackerConfig;
    }

    public int getTrackerConfig() {
        return trackerConfig;
    }

    public void addDurableCustomDimension(CustomDimension customDimension) {
        // Uses the first free position from size()+1 upwards. From an empty map, the first call
        // lands at 1 and the second at 2.
        int position = durableCustomDimensions.size() + 1;
        // With entries at 1 and 3, size()+1 is 3, which is taken, so the new dimension goes to 4
        // and slot 2 stays empty.
        while (durableCustomDimensions.containsKey(position)) {
            position++;
        }
        durableCustomDimensions.put(position, customDimension);
    }

    /**
     * Stores at the given position and replaces any dimension already there; positions below 1
     * throw a RuntimeException.
     */
    public void addDurableCustomDimension(int position, CustomDimension customDimension) {
        if(position < 1) {
          throw new RuntimeException("The position must be larger than 0");
        }
        durableCustomDimensions.put(position, customDimension);
    }

    public void clearDurableCustomDimensions() {
        durableCustomDimensions.clear();
    }

    /**
     * Returns the live map rather than a copy, so a caller that changes it also changes this
     * config.
     */
    public Map<Integer, CustomDimension> getDurableCustomDimensions() {
        return durableCustomDimensions;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * AgofWriter reads this flag from the config held by ReportingManager; when it is set, the
     * event is logged but not submitted.
     */
    public void setUnderTest(boolean isUnderTest) {
        this.isUnderTest = isUnderTest;
    }

    public boolean isUnderTest() {
        return isUnderTest;
    }
}

/*
 * GA event that also reports one custom dimension. The value is set through the setter, and
 * getCustomDimensions exposes it to the reporting interface.
 */
package de.seltato.kochbar.model;

import de.seltato.reporting.interfaces.AnalyticsEventDimensionsReportable;

import java.util.HashMap;
import java.util.Map;

public class GAEventWithCustomDimension extends GAEvent implements AnalyticsEventDimensionsReportable {

    private String customDimension;

    public String getCustomDimension() {
        return customDimension;
    }

    public void setCustomDimension(String customDimension) {
        this.customDimension = customDimension;
    }

    /**
     * Returns null, not an empty map, when no dimension is set. Otherwise it builds a fresh
     * single-entry map under key 9 on each call.
     */
    @Override
    public Map<Integer, String> getCustomDimensions() {
        if (customDimension == null) return null;
        Map<Integer, String> map = new HashMap<>();
        map.put(9, customDimension);
        return map;
    }
}

// Stand-in for Google Analytics v4 (play-services-analytics-impl, not served): Tracker.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps every hit it is sent in {@link #SENT_HITS} (with the screen name under "&cd") instead of
 * sending it; nothing is kept while the app has opted out.
 */
public class Tracker {

    public static final List<Map<String, String>> SENT_HITS = Collections.synchronizedList(new ArrayList<>());

    private final GoogleAnalytics analytics;
    private final Map<String, String> fields = new HashMap<>();

    Tracker(GoogleAnalytics analytics) {
        this.analytics = analytics;
        fields.put("&cid", UUID.randomUUID().toString());
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public String get(String key) {
        return fields.get(key);
    }

    public void send(Map<String, String> hit) {
        if (analytics.getAppOptOut()) {
            return;
        }
        Map<String, String> sent = new HashMap<>(fields);
        sent.putAll(hit);
        SENT_HITS.add(sent);
    }
}

/*
 * Holds the GA events list from the "data" key and finds one by id.
 */
package de.seltato.kochbar.model;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GAEvents implements Serializable {

    @SerializedName("data")
    private List<GAEvent> events;

    /**
     * Linear scan that returns the first event with an equal id and null when none matches. It
     * also logs at error level whenever a match is found.
     */
    public GAEvent getEvent(String id) {
        for (GAEvent e : events) {
            if (e.getId().equals(id)) {
                Log.e("event", "found id " + id);
                return e;
            }
        }
        return null;
    }
}

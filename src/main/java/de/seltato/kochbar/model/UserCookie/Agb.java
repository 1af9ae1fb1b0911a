/*
 * Holds the terms-of-use state from JSON: the current version string and whether the user has
 * accepted it.
 */
package de.seltato.kochbar.model.UserCookie;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model class to hold the parameters of the agb
 */
public class Agb implements Serializable {

    @SerializedName("version_current")
    private String versionCurrent;

    @SerializedName("has_accepted")
    private boolean hasAccepted;

    public String getVersionCurrent() {
        return versionCurrent;
    }

    public void setVersionCurrent(String versionCurrent) {
        this.versionCurrent = versionCurrent;
    }

    /**
     * Reads the "has_accepted" flag, which defaults to false when the key is absent.
     */
    public boolean hasAccepted() {
        return hasAccepted;
    }

    public void setHasAccepted(boolean hasAccepted) {
        this.hasAccepted = hasAccepted;
    }
}

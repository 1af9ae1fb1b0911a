/*
 * Request body that carries a single terms-of-use version string under the key "agbVersion".
 */
package de.seltato.kochbar.model.UserCookie;

import com.google.gson.annotations.SerializedName;

public class AgbVersionPost {

    @SerializedName("agbVersion")
    private String agbVersion;

    public void setAgbVersion(String agbVersion) {
        this.agbVersion = agbVersion;
    }
}

/*
 * Request body for a password change. Setters fill the new and old passwords, which Gson writes
 * under "password" and "passwordOld". Unset fields stay null and are left out by Gson's default
 * settings.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

public class Password {

    @SerializedName("password")
    private String password;

    @SerializedName("passwordOld")
    private String passwordOld;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordOld(String passwordOld) {
        this.passwordOld = passwordOld;
    }
}

/*
 * Request body carrying one email under the key "email". The no-arg constructor allows creation by
 * Gson or via the setter, and the one-arg constructor sets the email directly.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

public class PasswordForget {

    @SerializedName("email")
    protected String email;

    public PasswordForget(String email) {
        this.email = email;
    }

    public PasswordForget() {
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}

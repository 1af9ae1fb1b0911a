/*
 * Write-only request body built through three setters and serialized by Gson under nickname, email
 * and password. A field never set stays null, and Gson by default leaves null fields out.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for the email registration.
 */
public class Register {

    @SerializedName("nickname")
    private String nickname;
    @SerializedName("email")
    private String email;
    @SerializedName("password")
    private String password;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

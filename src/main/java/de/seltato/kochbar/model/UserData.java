/*
 * Write-only request body with four setters, serialized by Gson under nickname, email, password
 * and token. Fields left unset stay null and, by Gson's default, are left out of the JSON.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for a profile change.
 */
public class UserData {

    @SerializedName("nickname")
    private String nickname;
    @SerializedName("email")
    private String email;
    @SerializedName("password")
    private String password;
    @SerializedName("token")
    private String token;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

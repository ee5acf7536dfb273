package com.melvavia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melvavia.model.dorvilia.MUser;

/**
 * The sign-in answer ({@code login/phonenumber}): status and message, the session's access token
 * and the signed-in user. PrefManager keeps it as JSON.
 */
public class MLoginRoot {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("accessToken")
    @Expose
    private String accessToken;
    @SerializedName("user")
    @Expose
    private MUser user;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public MUser getUser() {
        return user;
    }
}

package com.dorvilia.pacifyrproviderapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of POST requestAccess/signup: status, message and form URL as in ResourceUrlStatus, plus
 * the request's token.
 */
public class DorviLiaRegisterRequestResponce extends ResourceUrlStatus {

    @SerializedName("token")
    @Expose
    private String token;

    public String getToken() {
        return token;
    }
}

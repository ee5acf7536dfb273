/*
 * Gson model of three strings, extended by the registration answers so they share its status,
 * message and url parsing.
 */
package com.dorvilia.pacifyrproviderapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of GET resources/requests/form: status, message and the form's URL.
 */
public class ResourceUrlStatus {

    /**
     * Each field is null when its key is missing.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("url")
    @Expose
    private String url;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}

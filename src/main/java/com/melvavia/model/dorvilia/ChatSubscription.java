package com.melvavia.model.dorvilia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user's chat subscription (the "chatSubscription" object of a user). Serializable because
 * MUser is.
 */
public class ChatSubscription implements Serializable {

    @SerializedName("expiryDate")
    @Expose
    private String expiryDate;

    public String getExpiryDate() {
        return expiryDate;
    }
}

/*
 * Holds an unread count and a status string; count is a primitive int, so a missing count key
 * reads as 0 rather than null.
 */
package com.dorvilia.pacifyrproviderapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UnreadCountModel implements Serializable {

    @SerializedName("count")
    @Expose
    public int count = 0;

    @SerializedName("status")
    @Expose
    public String status;

    public UnreadCountModel(int count, String status) {
        this.count = count;
        this.status = status;
    }
    
}

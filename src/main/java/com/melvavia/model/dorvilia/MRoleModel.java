package com.melvavia.model.dorvilia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user's role ("roleModel" of a user): mainLabel is "dorvilia" for a provider, "customer" for a
 * customer. Serializable because MUser is.
 */
public class MRoleModel implements Serializable {

    @SerializedName("mainLabel")
    @Expose
    private String mainLabel;
    @SerializedName("label")
    @Expose
    private String label;

    public String getMainLabel() {
        return mainLabel;
    }

    public String getLabel() {
        return label;
    }
}

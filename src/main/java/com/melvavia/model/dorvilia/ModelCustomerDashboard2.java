package com.melvavia.model.dorvilia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of GET dashboard/customer/{userId}: the customer's dashboard, read for its user.
 */
public class ModelCustomerDashboard2 {

    @SerializedName("user")
    @Expose
    private MUser user;

    public MUser getUser() {
        return user;
    }
}

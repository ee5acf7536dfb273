/*
 * Read-only Gson answer model whose fields are all raw strings, each null when its key is missing.
 */
package com.dorvilia.pacifyrproviderapp.Payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of payment/stripeAccount/{account_id}: the payout account's card or bank and its
 * dashboard link.
 */
public class PayoutCard {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Kept as a string, so leading zeros such as "0042" survive.
     */
    @SerializedName("last4")
    @Expose
    private String last4;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("dashboard")
    @Expose
    private String dashboard;

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getLast4() {
        return last4;
    }

    public String getName() {
        return name;
    }

    public String getDashboard() {
        return dashboard;
    }
}

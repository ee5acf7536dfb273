package com.melvavia.model.dorvilia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of GET dashboard/dorvilia/{userId}: the provider, recent customers, last session,
 * rating summary and today's statistics.
 */
public class ModelDorviliaDashboard {

    @SerializedName("user")
    @Expose
    private MUser user;
    @SerializedName("customers")
    @Expose
    private MUser[] customers;
    @SerializedName("lastSession")
    @Expose
    private MLastSession lastSession;
    @SerializedName("rating")
    @Expose
    private MDorvilia.Rating rating;
    @SerializedName("todayStatistics")
    @Expose
    private ModelStatistics todayStatistics;

    public MUser getUser() {
        return user;
    }

    public MUser[] getCustomers() {
        return customers;
    }

    public MLastSession getLastSession() {
        return lastSession;
    }

    public MDorvilia.Rating getRating() {
        return rating;
    }

    public ModelStatistics getTodayStatistics() {
        return todayStatistics;
    }

    /**
     * A customer of the dashboard (CustomerListAdapter names this type only).
     */
    public static class Customers extends MUser {
    }
}

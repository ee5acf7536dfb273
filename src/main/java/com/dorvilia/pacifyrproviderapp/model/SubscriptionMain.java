/*
 * Gson model of a plan with a nested subscription. It is Serializable so it can be put into an
 * Intent. The subscribed flag is the only field with a setter, so it can be changed after parsing.
 */
package com.dorvilia.pacifyrproviderapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A subscription plan (entries of payment/dorviliaSubscription/plans/{userId}) and, when the
 * provider holds it, the subscription. Serializable because it travels in Intents.
 */
public class SubscriptionMain implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Boxed, so it is null when the key is missing, and unboxing it to int would then throw
     * NullPointerException.
     */
    @SerializedName("amount")
    @Expose
    private Integer amount;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * A raw string; no period or unit is parsed here.
     */
    @SerializedName("freeTrialPeriod")
    @Expose
    private String freeTrialPeriod;
    /**
     * False when the key is missing.
     */
    @SerializedName("subscribed")
    @Expose
    private boolean subscribed;
    /**
     * Null when the key is absent. A non-null value is serialized along with the outer object, so
     * its class must be Serializable too.
     */
    @SerializedName("subscription")
    @Expose
    private Subscription subscription;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public String getFreeTrialPeriod() {
        return freeTrialPeriod;
    }

    public boolean getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    /**
     * Serializable because Java serialization of a SubscriptionMain writes this object as well,
     * and a non-serializable one would throw NotSerializableException.
     */
    public static class Subscription implements Serializable {

        @SerializedName("planId")
        @Expose
        private String planId;
        /**
         * Both dates are kept as raw strings from the JSON.
         */
        @SerializedName("subscriptionStartDate")
        @Expose
        private String subscriptionStartDate;
        @SerializedName("nextDueDate")
        @Expose
        private String nextDueDate;

        public String getPlanId() {
            return planId;
        }

        public String getSubscriptionStartDate() {
            return subscriptionStartDate;
        }

        public String getNextDueDate() {
            return nextDueDate;
        }
    }
}

/*
 * Describes one saved payment card for a subscription, as Gson fills it from JSON. It holds the
 * card brand, last four digits, expiry month and year, the Stripe customer id, the owning userId
 * and timestamps. Values are stored as received and read back through plain getters and setters,
 * with no validation or formatting.
 */
package com.dorvilia.pacifyrproviderapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubscriptionSavedCard implements Serializable {

    private static final long serialVersionUID = -2685323491204110978L;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    /**
     * Typed as Object rather than String, so Gson may yield null or a non-string value here, and
     * callers must check its type.
     */
    @SerializedName("cardName")
    @Expose
    private Object cardName;
    @SerializedName("cardExpiryYear")
    @Expose
    private Integer cardExpiryYear;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("stripeCustomerId")
    @Expose
    private String stripeCustomerId;
    @SerializedName("cardBrand")
    @Expose
    private String cardBrand;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    /**
     * Stored as a number, so leading zeros are lost: a card ending 0042 is held as 42, and
     * four-digit display output must zero-pad it.
     */
    @SerializedName("cardLast4")
    @Expose
    private Integer cardLast4;
    /**
     * Month and year are separate Integers that are null when missing; nothing here checks that
     * the month falls within 1 to 12 or compares the expiry with the current date.
     */
    @SerializedName("cardExpiryMonth")
    @Expose
    private Integer cardExpiryMonth;
    @SerializedName("userId")
    @Expose
    private String userId;

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Object getCardName() {
        return cardName;
    }

    public void setCardName(Object cardName) {
        this.cardName = cardName;
    }

    public Integer getCardExpiryYear() {
        return cardExpiryYear;
    }

    public void setCardExpiryYear(Integer cardExpiryYear) {
        this.cardExpiryYear = cardExpiryYear;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStripeCustomerId() {
        return stripeCustomerId;
    }

    public void setStripeCustomerId(String stripeCustomerId) {
        this.stripeCustomerId = stripeCustomerId;
    }

    public String getCardBrand() {
        return cardBrand;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getCardExpiryMonth() {
        return cardExpiryMonth;
    }

    public void setCardExpiryMonth(Integer cardExpiryMonth) {
        this.cardExpiryMonth = cardExpiryMonth;
    }

    public Integer getCardLast4() {
        return cardLast4;
    }

    public void setCardLast4(Integer cardLast4) {
        this.cardLast4 = cardLast4;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

}

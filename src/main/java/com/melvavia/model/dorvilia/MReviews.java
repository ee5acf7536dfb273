package com.melvavia.model.dorvilia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of GET rating/getAllReviews/{userId}: the customers' ratings of the provider's sessions.
 */
public class MReviews {

    @SerializedName("results")
    @Expose
    private ArrayList<Results> results;

    public ArrayList<Results> getResultsList() {
        return results;
    }

    /**
     * One review: a session rating (comments, rating, updatedAt).
     */
    public static class Results extends MSessionRating {
    }
}

package com.melvavia.model.dorvilia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of GET dashboard/dorvilia/{userId}/ratingStatistics: the average rating of the range.
 */
public class MRatingStat {

    @SerializedName("averageRating")
    @Expose
    private String averageRating;

    public String getAverageRating() {
        return averageRating;
    }
}

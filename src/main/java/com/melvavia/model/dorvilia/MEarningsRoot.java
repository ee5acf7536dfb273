/*
 * Gson fills this answer: the outer earnings array holds one Earnings entry per item, each with an
 * amount and an end date.
 */
package com.melvavia.model.dorvilia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of GET earnings?dorviliaId=&fromDate=&toDate=: the earnings of each day of the range.
 */
public class MEarningsRoot {

    /**
     * Null when the answer lacks the key, so callers must check before iterating.
     */
    @SerializedName("earnings")
    @Expose
    private Earnings[] earnings;

    public Earnings[] getEarnings() {
        return earnings;
    }

    public static class Earnings {

        @SerializedName("earnings")
        @Expose
        private float earnings;
        @SerializedName("endDate")
        @Expose
        private String endDate;

        public float getEarnings() {
            return earnings;
        }

        public String getEndDate() {
            return endDate;
        }
    }
}

/*
 * Gson answer model, a list of Result entries, each holding a creation time, a file reference and
 * the user as an MUser.
 */
package com.dorvilia.pacifyrproviderapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melvavia.model.dorvilia.MUser;

import java.util.List;

/**
 * Answer of GET prescription/list/dorvilia/{userId}: the provider's prescriptions.
 */
public class PrescriptionList {

    @SerializedName("results")
    @Expose
    private List<Result> results;

    /**
     * Returns null, not an empty list, when the "results" key is missing.
     */
    public List<Result> getResults() {
        return results;
    }

    public static class Result {

        /**
         * createdAt and prescriptionFile stay raw strings; nothing here parses them.
         */
        @SerializedName("createdAt")
        @Expose
        private String createdAt;
        @SerializedName("prescriptionFile")
        @Expose
        private String prescriptionFile;
        @SerializedName("user")
        @Expose
        private MUser user;

        public String getCreatedAt() {
            return createdAt;
        }

        public String getPrescriptionFile() {
            return prescriptionFile;
        }

        public MUser getUser() {
            return user;
        }
    }
}

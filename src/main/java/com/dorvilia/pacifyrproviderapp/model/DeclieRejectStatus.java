package com.dorvilia.pacifyrproviderapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A list of texts under "results": the decline reasons of session/declineOptions. notes.Notes
 * (notes/list) has the same shape and extends this class.
 */
public class DeclieRejectStatus {

    @SerializedName("results")
    @Expose
    private List<Result> results;

    public List<Result> getResults() {
        return results;
    }

    public static class Result {

        @SerializedName("text")
        @Expose
        private String text;

        public String getText() {
            return text;
        }
    }
}

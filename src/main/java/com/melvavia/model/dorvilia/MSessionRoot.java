package com.melvavia.model.dorvilia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of a session start (status and the new session's id), read by
 * DorviliaActivity.startSessionWeb. Session alone is also read from results[0] of
 * session/dorvilia/unrated.
 */
public class MSessionRoot {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("session")
    @Expose
    private Session session;

    public String getStatus() {
        return status;
    }

    public Session getSession() {
        return session;
    }

    public static class Session {

        @SerializedName("id")
        @Expose
        private String id;

        public String getId() {
            return id;
        }
    }
}

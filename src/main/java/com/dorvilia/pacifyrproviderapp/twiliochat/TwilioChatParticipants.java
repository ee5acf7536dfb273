/*
 * Gson fills results from the response's "results" array; getResults returns that parsed list, or
 * null when the key is absent.
 */
package com.dorvilia.pacifyrproviderapp.twiliochat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of GET messages/dorvilia: the provider's conversations.
 */
public class TwilioChatParticipants {

    @SerializedName("results")
    @Expose
    private List<TwilioConversationCreate> results;

    public List<TwilioConversationCreate> getResults() {
        return results;
    }
}

package com.dorvilia.pacifyrproviderapp.twiliochat;

import com.dorvilia.pacifyrproviderapp.model.UnreadCountModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melvavia.model.dorvilia.MUser;

import java.io.Serializable;
import java.util.List;

/**
 * A chat conversation with a customer (answer of messages/create and messages/conversation/{id},
 * entries of messages/dorvilia). unreadStatus holds the unread entries; an empty list means read.
 * Serializable because it travels in Intents.
 */
public class TwilioConversationCreate implements Serializable {

    @SerializedName("twilioConversationId")
    @Expose
    private String twilioConversationId;
    @SerializedName("user")
    @Expose
    private MUser user;
    @SerializedName("unreadStatus")
    @Expose
    private List<UnreadCountModel> unreadStatus;

    public String getTwilioConversationId() {
        return twilioConversationId;
    }

    public MUser getUser() {
        return user;
    }

    public List<UnreadCountModel> getUnreadStatus() {
        return unreadStatus;
    }
}

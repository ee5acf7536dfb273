/*
 * Pairs a Twilio Conversations Message with the URL of its media; mediaUrl defaults to an empty
 * string.
 */
package com.dorvilia.pacifyrproviderapp.model;

import com.twilio.conversations.Message;

public class MessageMediaModel {
    public Message message;
    public String mediaUrl = "";

    public MessageMediaModel(Message message, String mediaUrl) {
        this.message = message;
        this.mediaUrl = mediaUrl;
    }
}

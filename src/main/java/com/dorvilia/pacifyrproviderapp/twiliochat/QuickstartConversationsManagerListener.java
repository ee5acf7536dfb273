/*
 * Callbacks the conversations manager uses to push chat events to its UI: history loads, new and
 * sent messages, typing state, and media upload progress and outcome.
 */
package com.dorvilia.pacifyrproviderapp.twiliochat;

import com.twilio.conversations.Message;

import java.util.List;

interface QuickstartConversationsManagerListener {
    void reloadMessages(List<Message> messages);

    void receivedNewMessage(Message message);

    void messageSentCallback();

    void messageTyping(Boolean isTyping);

    void uploadProgress(Boolean isInprogress);

    void setProgressValue(long value);

    void sendMediaSuccess(String extension);

    void sendMediaError(String errorMessage);
}

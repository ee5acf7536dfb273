/*
 * Holds one shared ConversationsClient in a public static field that callers assign directly;
 * getInstance returns null until then.
 */
package com.dorvilia.pacifyrproviderapp.twiliochat;

import com.twilio.conversations.ConversationsClient;

public class TwilioMainConversationsClient {

    public static ConversationsClient mConversationsClient;

    public static ConversationsClient getInstance() {
        return mConversationsClient;
    }

    private TwilioMainConversationsClient() {

    }


}

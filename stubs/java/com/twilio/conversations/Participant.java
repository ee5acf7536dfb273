// Stand-in for Twilio Conversations (com.twilio.conversations; the library is not served anywhere):
// a member of a conversation, known by the identity of the access token it joined with.
package com.twilio.conversations;

public class Participant {
    public enum UpdateReason {
    }

    private final String identity;

    Participant(String identity) {
        this.identity = identity;
    }

    public String getIdentity() {
        return identity;
    }
}

// Stand-in for Twilio Conversations (com.twilio.conversations; the library is not served anywhere):
// a user as client listeners name it. The stand-in keeps no user profiles, so it reports no user
// events.
package com.twilio.conversations;

public class User {
    public enum UpdateReason {
    }
}

// Stand-in for Twilio Conversations (com.twilio.conversations; the library is not served anywhere):
// hears whether a call succeeded, on the main thread. onError does nothing unless overridden.
package com.twilio.conversations;

public interface StatusListener {
    void onSuccess();

    default void onError(ErrorInfo errorInfo) {
    }
}

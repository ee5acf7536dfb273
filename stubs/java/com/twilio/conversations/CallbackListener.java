// Stand-in for Twilio Conversations (com.twilio.conversations; the library is not served anywhere):
// receives the result of a call, on the main thread. onError does nothing unless overridden.
package com.twilio.conversations;

public interface CallbackListener<T> {
    void onSuccess(T result);

    default void onError(ErrorInfo errorInfo) {
    }
}

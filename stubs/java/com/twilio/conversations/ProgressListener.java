// Stand-in for Twilio Conversations (com.twilio.conversations; the library is not served anywhere):
// hears the upload of a media message: start, bytes stored so far, and the media sid when done.
package com.twilio.conversations;

public interface ProgressListener {
    void onStarted();

    void onProgress(long bytes);

    void onCompleted(String mediaSid);
}

// Stand-in for Twilio Conversations (com.twilio.conversations; the library is not served anywhere):
// the error a failed call reports, a code and a message.
package com.twilio.conversations;

public class ErrorInfo {
    static final int INVALID_TOKEN = 20101;
    static final int NOT_FOUND = 50350;
    static final int UNIQUE_NAME_TAKEN = 50353;
    static final int NOT_PARTICIPANT = 50400;
    static final int MEDIA_FAILED = 50500;

    private final int code;
    private final String message;

    ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}

// Stand-in for Twilio Video's TwilioException: a service error with its message.
package com.twilio.video;

public class TwilioException extends Exception {
    TwilioException(String message) {
        super(message);
    }
}

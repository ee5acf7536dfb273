/*
 * Wraps one message string, set in the constructor and returned by getMessage.
 */
package com.dorvilia.pacifyrproviderapp.event;

public class UserDonePaytmEvent {
    public UserDonePaytmEvent(String message) {
        this.message = message;
    }

    String message;

    public String getMessage() {
        return message;
    }
}

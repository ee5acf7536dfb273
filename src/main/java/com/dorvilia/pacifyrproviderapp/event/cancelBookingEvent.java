/*
 * Holds one message string, given to the constructor and read by getMessage.
 */
package com.dorvilia.pacifyrproviderapp.event;

public class cancelBookingEvent {

    public cancelBookingEvent(String message) {
        this.message = message;
    }
    String message;
    public String getMessage() {
        return message;
    }
}

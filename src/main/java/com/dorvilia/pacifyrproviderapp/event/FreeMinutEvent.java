/*
 * Carries one message string, set at construction and read through getMessage.
 */
package com.dorvilia.pacifyrproviderapp.event;

public class FreeMinutEvent {
    String message;

    public FreeMinutEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

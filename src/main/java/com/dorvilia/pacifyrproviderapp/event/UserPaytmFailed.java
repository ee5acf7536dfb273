/*
 * Holds a single message string given at construction, read through getMessage.
 */
package com.dorvilia.pacifyrproviderapp.event;

public class UserPaytmFailed {
    String message;

    public UserPaytmFailed(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

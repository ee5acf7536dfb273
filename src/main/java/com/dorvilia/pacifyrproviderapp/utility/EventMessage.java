package com.dorvilia.pacifyrproviderapp.utility;

/**
 * Posted on the greenrobot EventBus after a request finishes, naming the request.
 */
public class EventMessage {
    public final String message;

    public EventMessage(String message) {
        this.message = message;
    }
}

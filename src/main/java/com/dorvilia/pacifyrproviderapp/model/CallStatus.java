package com.dorvilia.pacifyrproviderapp.model;

/**
 * Otto event telling whether a call is running, so the dashboard shows or hides its call bar.
 */
public class CallStatus {
    private final boolean active;

    public CallStatus(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}

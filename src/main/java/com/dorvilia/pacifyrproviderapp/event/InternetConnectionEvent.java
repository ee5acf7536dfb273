package com.dorvilia.pacifyrproviderapp.event;

/**
 * Posted on the greenrobot EventBus when the device's internet connection comes or goes.
 */
public class InternetConnectionEvent {
    private final boolean connected;

    public InternetConnectionEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}

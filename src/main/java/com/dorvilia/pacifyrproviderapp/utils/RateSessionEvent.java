package com.dorvilia.pacifyrproviderapp.utils;

/**
 * Posted on the greenrobot EventBus when a session was rated; carries the session id, if any.
 */
public class RateSessionEvent {
    private final String mSessionId;

    public RateSessionEvent(String mSessionId) {
        this.mSessionId = mSessionId;
    }

    public String getmSessionId() {
        return mSessionId;
    }
}

/*
 * Describes a requested audio or video call whose target is given as a numeric qbID or an MUser.
 * The target not given stays null, and the one-argument constructor leaves both null.
 */
package com.dorvilia.pacifyrproviderapp.event;

import com.melvavia.model.dorvilia.MUser;

public class CallEvent {
    public static final String CALL_EVENT = "call_event";

    public boolean isVideoCall() {
        return isVideoCall;
    }

    public void setVideoCall(boolean videoCall) {
        isVideoCall = videoCall;
    }

    public boolean isVideoCall=false;

    public CallEvent(Long qbId, boolean isVideoCall) {
        this.qbID = qbId;
        this.isVideoCall=isVideoCall;
    }

    public CallEvent(MUser mpacifyer, boolean isVideoCall) {
        this.mpacifyer = mpacifyer;
        this.isVideoCall=isVideoCall;

    }
    public CallEvent(boolean isVideoCall) {
        this.isVideoCall=isVideoCall;
        this.mpacifyer = null;
        this.qbID = null;

    }

    /**
     * These initializers run before any constructor body even though they sit below it, so the
     * constructor assignments are kept.
     */
    public Long qbID = null;
    public MUser mpacifyer = null;
}

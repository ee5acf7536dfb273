/*
 * Carries a success flag plus a chat target given as a numeric qbID or an MUser; the other target
 * stays null, and the one-argument form sets neither.
 */
package com.dorvilia.pacifyrproviderapp.event;

import com.melvavia.model.dorvilia.MUser;

public class ChatEvent {
    public Long qbID = null;
    public boolean isSuccess = false;

    public ChatEvent(Long qbId, boolean isSuccess) {
        this.qbID = qbId;
        this.isSuccess=isSuccess;
    }

    public ChatEvent(MUser mpacifyer, boolean isSuccess) {
        this.mpacifyer = mpacifyer;
        this.isSuccess=isSuccess;
    }
    public ChatEvent(boolean isSuccess) {
        this.isSuccess=isSuccess;
        this.mpacifyer = null;
        this.qbID = null;
    }

    public MUser mpacifyer = null;
}

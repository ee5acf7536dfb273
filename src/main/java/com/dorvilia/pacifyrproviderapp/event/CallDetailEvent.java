/*
 * Carries a success flag; the no-argument constructor sets it true, overriding the field's false
 * default.
 */
package com.dorvilia.pacifyrproviderapp.event;

public class CallDetailEvent {
    public Boolean isSuccess=false;

    public CallDetailEvent() {
        this.isSuccess = true;
    }

    public CallDetailEvent(Boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}

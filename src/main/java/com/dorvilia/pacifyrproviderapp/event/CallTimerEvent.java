/*
 * Carries the isFinishCall flag; the no-argument form leaves it false, and the boxed Boolean can
 * be set to null.
 */
package com.dorvilia.pacifyrproviderapp.event;

public class CallTimerEvent {
    public Boolean isFinishCall=false;

    public CallTimerEvent() {
        this.isFinishCall = false;
    }

    public CallTimerEvent(Boolean isFinishCall) {
        this.isFinishCall = isFinishCall;
    }
}

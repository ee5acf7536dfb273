/*
 * Carries a success flag and a position; the one-argument constructor leaves the position at zero.
 */
package com.dorvilia.pacifyrproviderapp.event;

public class TabEvent {
    public boolean isSuccess = false;
    public int pos = 0;
    public TabEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
        this.pos = 0;
    }
    public TabEvent(boolean isSuccess, int pos) {
        this.isSuccess = isSuccess;
        this.pos = pos;
    }
}

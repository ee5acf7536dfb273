/*
 * Holds one fixed int action; ACCEPT is 1 and REJECT is 0, and any other int is also stored.
 */
package com.dorvilia.pacifyrproviderapp.event;

public class CallAction {
    public static int ACCEPT = 1;
    public static int REJECT= 0;
    private final int action;

    public CallAction(int action) {
        this.action = action;
    }
    public int getAction() {
        return action;
    }
}

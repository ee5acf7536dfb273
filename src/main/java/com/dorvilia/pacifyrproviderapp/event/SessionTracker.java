/*
 * Holds one run flag, set once in the constructor and then only read.
 */
package com.dorvilia.pacifyrproviderapp.event;

public class SessionTracker {

    private final boolean run;

    public SessionTracker(boolean run) {
        this.run = run;
    }

    public boolean isRun() {
        return run;
    }
}

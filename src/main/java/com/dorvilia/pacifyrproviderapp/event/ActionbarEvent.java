/*
 * Carries one title string, in a public field, for the action bar.
 */
package com.dorvilia.pacifyrproviderapp.event;

public class ActionbarEvent {
    public String title="";

    public ActionbarEvent(String title) {
        this.title = title;
    }
}

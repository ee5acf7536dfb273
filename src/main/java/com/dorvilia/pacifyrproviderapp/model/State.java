package com.dorvilia.pacifyrproviderapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A named, checkable row of the pick-list dialogs (a state; Organisation extends it).
 */
public class State {

    @SerializedName("name")
    @Expose
    protected String name;
    private boolean selected;

    public State() {
    }

    public State(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

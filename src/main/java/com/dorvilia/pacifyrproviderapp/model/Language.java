package com.dorvilia.pacifyrproviderapp.model;

/**
 * A language row of LanguagesDialog: its name and whether it is checked.
 */
public class Language {

    private String name;
    private boolean selected;

    public Language() {
    }

    public Language(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

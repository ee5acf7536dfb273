package com.dorvilia.pacifyrproviderapp.model;

/**
 * A language row of LanguagesDialog: its name and whether it is checked.
 */
public class Language extends State {

    public Language() {
    }

    public Language(String name, boolean selected) {
        super(name, selected);
    }

    public void setName(String name) {
        this.name = name;
    }
}

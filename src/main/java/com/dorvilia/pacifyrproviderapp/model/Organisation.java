package com.dorvilia.pacifyrproviderapp.model;

/**
 * An organisation of OrganiztionDialogue ({name} entries of a JSON array) and whether it is
 * picked.
 */
public class Organisation extends State {
}

/*
 * Carries two nullable flags, popup and allPermission, which the constructor sets together.
 */
package com.dorvilia.pacifyrproviderapp.model;

public class PermissionModel {

    public Boolean popup;
    public Boolean allPermission;

    public PermissionModel(Boolean popup, Boolean allPermission) {
        this.popup = popup;
        this.allPermission = allPermission;
    }
}

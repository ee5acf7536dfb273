package com.dorvilia.pacifyrproviderapp.model;

/**
 * Parse target of GsonUtils.gsonToUserDetailsModel; no caller reads a member.
 */
public class UserDetailsModel {
}

package com.melvavia.model.dorvilia;

/**
 * Parse target of GsonUtils.gsonPostEditProfileResponse; no member is read.
 */
public class RespPostEditProfile {
}

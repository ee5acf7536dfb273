package com.melvavia.model.dorvilia.post;

/**
 * Parse target of GsonUtils.gsonToPostEditProfileRequestData; no member is read.
 */
public class PostEditProfileRequest {
}

package com.melvavia.model.dorvilia.post;

/**
 * Parse target of GsonUtils.gsonToPostResponse; no member is read.
 */
public class PostResponse {
}

package com.melvavia.model.dorvilia.post;

/**
 * Parse target of GsonUtils.gsonToPostStopSessionWithDorvilia; no member is read.
 */
public class PostStopSessionWithDorvilia {
}

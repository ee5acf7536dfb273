package com.melvavia.model.dorvilia.post;

/**
 * Parse target of GsonUtils.gsonToPostRateDorviliaSession; no member is read.
 */
public class PostRateDorviliaSession {
}

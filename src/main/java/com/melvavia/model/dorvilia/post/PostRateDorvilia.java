package com.melvavia.model.dorvilia.post;

/**
 * Parse target of GsonUtils.gsonToPostRateDorvilia; no member is read.
 */
public class PostRateDorvilia {
}

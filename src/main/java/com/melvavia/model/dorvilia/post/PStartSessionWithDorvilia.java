package com.melvavia.model.dorvilia.post;

/**
 * Parse target of GsonUtils.gsonToPStartSessionWithDorviliaRequest; no member is read.
 */
public class PStartSessionWithDorvilia {
}

package com.melvavia.model.dorvilia;

/**
 * Parse target of GsonUtils.gsonToPStartSessionWithDorviliaResponse; no member is read.
 */
public class RespStartSessionWithDorvilia {
}

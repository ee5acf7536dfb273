package com.melvavia.model.dorvilia.post;

/**
 * Parse target of GsonUtils.gsonToPostRateCustomerSession; no member is read.
 */
public class PostRateCustomerSession {
}

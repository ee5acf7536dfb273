package com.melvavia.model.dorvilia.post;

/**
 * Parse target of GsonUtils.gsonToPSearchDorviliaWOptionRequest; no member is read.
 */
public class PSearchDorviliaWOptionRequest {
}

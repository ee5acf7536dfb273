package com.melvavia.model.dorvilia;

/**
 * Parse target of GsonUtils.gsonToMConnectSessionRoot; no member is read.
 */
public class MConnectSessionRoot {
}

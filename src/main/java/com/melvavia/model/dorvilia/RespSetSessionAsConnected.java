package com.melvavia.model.dorvilia;

/**
 * Parse target of GsonUtils.gsonToPostSetSessionAsConnectedResponse; no member is read.
 */
public class RespSetSessionAsConnected {
}

package com.melvavia.model.dorvilia;

/**
 * Answer of rating/getSessionRating/{sessionId} as NetworkService parses it; no member is read.
 */
public class MGetSessionRating {
}

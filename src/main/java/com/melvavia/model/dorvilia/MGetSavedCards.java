package com.melvavia.model.dorvilia;

/**
 * Answer of payment/savedcard/{userId} as NetworkService parses it (no caller); no member is read.
 */
public class MGetSavedCards {
}

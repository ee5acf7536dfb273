package com.melvavia.model.dorvilia;

/**
 * Answer of admin/sessions (NetworkService, no caller); no member is read.
 */
public class MAllSessionsWithDateRange {
}

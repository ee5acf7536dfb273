package com.melvavia.model.dorvilia;

/**
 * Answer of the admin dashboard by month (NetworkService, no caller); no member is read.
 */
public class MAdminDashboardMonth {
}

package com.melvavia.model.dorvilia;

/**
 * Answer of the admin dashboard by week (NetworkService, no caller); no member is read.
 */
public class MAdminDashboardByWeek {
}

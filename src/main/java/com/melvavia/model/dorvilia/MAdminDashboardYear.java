package com.melvavia.model.dorvilia;

/**
 * Answer of the admin dashboard by year (NetworkService, no caller); no member is read.
 */
public class MAdminDashboardYear {
}

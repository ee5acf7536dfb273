/*
 * Holds one shared, reassignable delay value, 3000, for dismissing info alerts.
 */
package com.dorvilia.pacifyrproviderapp.utils;

public class Config {
    public static long INFO_ALERT_DISMISS_DELAY = 3000;
}

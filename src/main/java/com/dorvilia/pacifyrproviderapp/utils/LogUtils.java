package com.dorvilia.pacifyrproviderapp.utils;

import com.melvavia.LogUtilsutility;

/**
 * The app's debug log; it hands on to {@link LogUtilsutility}.
 */
public class LogUtils {

    public static void LOGD(String tag, String message) {
        LogUtilsutility.LOGD(tag, message);
    }

    public static void LOGD(String message) {
        LogUtilsutility.LOGD(message);
    }
}

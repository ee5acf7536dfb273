package com.melvavia;

import android.util.Log;

/**
 * Debug logging used by the shared model and preference classes. The app's
 * {@code utils.LogUtils} hands on to this one.
 */
public class LogUtilsutility {

    private static final String DEFAULT_TAG = "Pacifyr";

    public static void LOGD(String tag, String message) {
        Log.d(tag == null ? DEFAULT_TAG : tag, message == null ? "null" : message);
    }

    public static void LOGD(String message) {
        LOGD(DEFAULT_TAG, message);
    }
}

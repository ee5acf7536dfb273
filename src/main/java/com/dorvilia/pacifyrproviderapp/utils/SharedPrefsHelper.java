/*
 * Holds one lazily created helper whose only job is erasing every key in the private "chat_prefs"
 * file of the application instance.
 */
package com.dorvilia.pacifyrproviderapp.utils;

import android.content.Context;

import com.dorvilia.pacifyrproviderapp.quickblox.App;

/**
 * The chat part's own preference file, emptied on logout.
 */
public class SharedPrefsHelper {

    private static final String PREFS_NAME = "chat_prefs";
    private static SharedPrefsHelper instance;

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized SharedPrefsHelper getInstance() {
        if (instance == null) {
            instance = new SharedPrefsHelper();
        }
        return instance;
    }

    public void clearAllData() {
        App.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}

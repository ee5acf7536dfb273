/*
 * Stores a push token in the private "fcmKeys" preferences under "FCMTOKEN" and reads it back.
 * Constructing an instance is the write step; the static getter needs no instance and returns an
 * empty string until a token has been stored.
 */
package com.dorvilia.pacifyrproviderapp.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class FCMMasterToken {
    public static final String FCMPREFFERENCE = "fcmKeys";
    Context mContext;
    String token;
    SharedPreferences sharedpreferences;

    public FCMMasterToken(Context mContext, String token) {
        this.mContext = mContext;
        this.token = token;
        sharedpreferences = mContext.getSharedPreferences(FCMPREFFERENCE, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("FCMTOKEN", token);
        // commit writes synchronously on the calling thread; its success result is ignored.
        editor.commit();
    }

    public static String getFCMTokenFromUTility(Context mContext) {
        String token = "";
        SharedPreferences sharedpreferences = mContext.getSharedPreferences(FCMPREFFERENCE, Context.MODE_PRIVATE);
        token = sharedpreferences.getString("FCMTOKEN", "");
        return token;
    }
}

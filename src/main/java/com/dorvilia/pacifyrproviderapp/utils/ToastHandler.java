package com.dorvilia.pacifyrproviderapp.utils;

import android.content.Context;

/**
 * Same toasts as {@link com.melvavia.ToastHandler}, under the name the app's screens import.
 */
public class ToastHandler extends com.melvavia.ToastHandler {

    private ToastHandler(Context context) {
        super(context);
    }

    public static ToastHandler newInstance(Context context) {
        return new ToastHandler(context);
    }
}

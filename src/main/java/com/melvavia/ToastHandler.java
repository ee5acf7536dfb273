package com.melvavia;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.dorvilia.pacifyrproviderapp.utility.Toaster;

/**
 * Toasts through {@link Toaster}. mustShowToast always shows; showToast carries developer notes
 * and shows only in a debuggable build, otherwise it only logs.
 */
public class ToastHandler {

    private final Context context;

    protected ToastHandler(Context context) {
        this.context = context;
    }

    public static ToastHandler newInstance(Context context) {
        return new ToastHandler(context);
    }

    public void showToast(String message) {
        if (context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Toaster.shortToast(message);
        } else {
            LogUtilsutility.LOGD("ToastHandler", message);
        }
    }

    public void mustShowToast(String message) {
        Toaster.shortToast(message);
    }
}

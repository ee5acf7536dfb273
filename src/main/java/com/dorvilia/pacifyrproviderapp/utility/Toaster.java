/*
 * Static helpers that show toasts through the application context from App.getInstance(), so no
 * Activity is needed. The short and long variants accept a string or a string resource id, and all
 * of them go through makeToast. The three-argument shortToast also places the toast directly under
 * a given view, using the window's visible frame.
 */
package com.dorvilia.pacifyrproviderapp.utility;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.StringRes;

import com.dorvilia.pacifyrproviderapp.quickblox.App;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Toaster {

    public static void shortToast(View view, Window myWindow, int simpleProjectTxtValue) {
        Toast toast = makeToast(App.getInstance().getString(simpleProjectTxtValue), Toast.LENGTH_SHORT);

        Rect rect = new Rect();
        // rect.top is where the visible area starts in window coordinates, below any status bar;
        // subtracting it turns the view's window position into an offset within the visible frame.
        myWindow.getDecorView().getWindowVisibleDisplayFrame(rect);
        int[] viewLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        int viewLeft = viewLocation[0];
        int viewTop = viewLocation[1];
        // Example: a frame top of 63 and a view top of 200 give diff 137, and a 48-pixel-high view
        // then gives a y offset of 185, just under the view's bottom edge.
        int diff = viewTop - rect.top;

        DisplayMetrics metrics = new DisplayMetrics();
        myWindow.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // UNSPECIFIED lets the toast view take its natural size, with the screen metrics passed
        // only as hints.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.UNSPECIFIED);
        toast.getView().measure(widthMeasureSpec, heightMeasureSpec);
        int xOffset = 0;

        // Place the toast just below the given view
        int yOffset = diff+view.getHeight();
        toast.setGravity(Gravity.TOP, xOffset, yOffset);
        toast.show();
    }


    /**
     * Limits duration arguments to the two Toast constants for lint checks; SOURCE retention keeps
     * the annotation out of the compiled class.
     */
    @IntDef({Toast.LENGTH_SHORT, Toast.LENGTH_LONG})
    @Retention(RetentionPolicy.SOURCE)
    private @interface ToastLength {
    }

    public static void shortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void shortToast(@StringRes int msgId) {
        shortToast(App.getInstance().getString(msgId));
    }

    public static void longToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void longToast(@StringRes int msgId) {
        longToast(App.getInstance().getString(msgId));
    }

    private static void show(String message, @ToastLength int duration) {
        makeToast(message, duration).show();
    }

    private static Toast makeToast(String message, @ToastLength int duration) {
        return Toast.makeText(App.getInstance(), message, duration);
    }
}

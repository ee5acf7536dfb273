package com.dorvilia.pacifyrproviderapp;

import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** The app's popups (KProgressHUD status and Yes/No popups, note dialogs) as the user sees them. */
public final class Dialogs {

    private Dialogs() {
    }

    /** The first view in a dialog now shown whose text contains {@code part}, or null. */
    public static View find(String part) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View v = d.isShowing() ? find(d.getWindow().getDecorView(), part) : null;
            if (v != null) return v;
        }
        return null;
    }

    private static View find(View v, String part) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), part);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits until a shown dialog holds the text. */
    public static void waitShown(String part) {
        waitFor(() -> find(part) != null);
    }

    /** Clicks the dialog view showing exactly {@code text} (a popup button such as "Yes"). */
    public static void click(String text) {
        View[] v = new View[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && (v[0] = TestSupport.withText(d.getWindow().getDecorView(), text)) != null) return true;
            }
            return false;
        });
        v[0].performClick();
    }
}

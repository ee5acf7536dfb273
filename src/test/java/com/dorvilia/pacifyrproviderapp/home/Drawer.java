package com.dorvilia.pacifyrproviderapp.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvilia.pacifyrproviderapp.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Test helper for the drawer jobs: the signed-in dashboard and the texts of the dialogs shown. */
public final class Drawer {

    private Drawer() {
    }

    /** Signs the seeded provider in and opens the dashboard, where the drawer lives. */
    public static DorviliaDashboardActivity open() {
        TestSupport.signInSeededProvider();
        return Robolectric.buildActivity(DorviliaDashboardActivity.class).setup().get();
    }

    /** Taps the drawer entry with this id. */
    public static void tap(DorviliaDashboardActivity dashboard, int id) {
        dashboard.findViewById(id).performClick();
    }

    /**
     * The activity of this type that {@code from} starts, created and resumed; waits for it and
     * passes over the others it starts meanwhile (the dashboard opens unrated sessions by itself).
     */
    public static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent[] found = new Intent[1];
        TestSupport.waitFor(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** Whether a dialog now showing holds a text view containing {@code text}. */
    public static boolean dialogShows(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null && contains(d.getWindow().getDecorView(), text)) {
                return true;
            }
        }
        return false;
    }

    public static boolean contains(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (contains(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

/*
 * Drives the app from its launch activity through each activity it asks to start, then prints the
 * last screen's class and its visible texts. start keeps the current activity. runUntilStart
 * advances the main looper until that activity has queued a start intent. The intent's component
 * class is then built as the next activity. Once no intent arrives, printTexts walks the final
 * view tree depth first.
 */
package com.dorvilia.pacifyrproviderapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvilia.pacifyrproviderapp.activity.SplachScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * README's start command: the host's part only. HostApp starts the server stand-in; this starts
 * the launcher activity, starts each activity the app asks for, and prints the screen reached and
 * its visible texts. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // setup() runs create, start and resume, so the splash screen's delayed work begins here.
        Activity current = Robolectric.buildActivity(SplachScreen.class).setup().get();
        for (Intent next = runUntilStart(current); next != null; next = runUntilStart(current)) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, next).setup().get();
        }
        System.out.println("Screen reached: " + current.getClass().getName());
        printTexts(current.getWindow().getDecorView());
    }

    private static Intent runUntilStart(Activity activity) {
        // Idles the main looper in 100 ms steps, at most 30 times. An activity that starts nothing
        // within 3 s of looper time returns null and ends the loop in start. peek leaves the
        // intent queued for the get below.
        for (int i = 0; i < 30 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void printTexts(View view) {
        // Returning early skips a hidden view's whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

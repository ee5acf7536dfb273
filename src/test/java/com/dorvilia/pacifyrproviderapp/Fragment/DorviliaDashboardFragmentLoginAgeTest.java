/*
 * Checks how the dashboard treats the saved login time. signInAndLeave logs the seeded provider in
 * through LoginActivity, then pauses and stops it. Each test rewrites the saved timestamp (55 days
 * back, null, or 61 days back) before building DorviliaDashboardActivity. It then polls the saved
 * access token, which changes when the token is renewed and becomes empty on sign-out.
 */
package com.dorvilia.pacifyrproviderapp.Fragment;

import static com.dorvilia.pacifyrproviderapp.TestSupport.prefs;
import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dorvilia.pacifyrproviderapp.TestSupport;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.sign.LoginActivity;
import com.dorvilia.pacifyrproviderapp.sign.SignActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The dashboard renews the token of a login older than 50 days and ends one older than 60. */
@RunWith(RobolectricTestRunner.class)
public class DorviliaDashboardFragmentLoginAgeTest {

    /**
     * Milliseconds in one day, 24 × 60 × 60 × 1000; 55 × DAY lies between the two limits and 61 ×
     * DAY beyond the later one.
     */
    private static final long DAY = 86_400_000L;

    /** Signs the seeded provider in and leaves the sign-in screen, as the app does. */
    public static void signInAndLeave() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        TestSupport.logIn(login.get(), 0, TestSupport.PROVIDER_NUMBER, null);
        Application app = RuntimeEnvironment.getApplication();
        // A queued start shows the login finished. Clearing the queue afterwards keeps that intent
        // from being read as one the dashboard started.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        login.pause().stop();
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void loginOlderThanFiftyDaysGetsNewToken() {
        signInAndLeave();
        String oldToken = prefs().getAccessToken();
        prefs().saveLoginTimeStamp(String.valueOf(System.currentTimeMillis() - 55 * DAY));
        Robolectric.buildActivity(DorviliaDashboardActivity.class).setup();
        waitFor(() -> !prefs().getAccessToken().equals(oldToken));
        // The renewal saves a fresh timestamp, so its age is under one day.
        assertTrue(System.currentTimeMillis() - prefs().getLoginTimeStamp() < DAY);
        assertTrue(TestSupport.backend().getStore().userByPhone("+15550100") != null);
    }

    @Test
    public void loginWithoutAStoredTimeSignsOut() {
        signInAndLeave();
        // No stored time is treated like an expired login.
        prefs().saveLoginTimeStamp(null);
        Robolectric.buildActivity(DorviliaDashboardActivity.class).setup();
        waitFor(() -> prefs().getAccessToken().isEmpty());
    }

    @Test
    public void loginOlderThanSixtyDaysSignsOut() {
        signInAndLeave();
        prefs().saveLoginTimeStamp(String.valueOf(System.currentTimeMillis() - 61 * DAY));
        Robolectric.buildActivity(DorviliaDashboardActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> prefs().getAccessToken().isEmpty());
        Intent next;
        // Other activities may be queued first, so intents are taken until the sign screen's
        // appears. If the queue empties first, next is null and the test fails.
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && !SignActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals(SignActivity.class.getName(), next.getComponent().getClassName());
    }
}

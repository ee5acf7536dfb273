/*
 * Signs the seeded provider in and starts the dashboard twice. The first start stores a push
 * token, and the second registers the device and stores its udid. The provider is then marked
 * online in the store. Dismissing the logout question must keep the access token. Confirming it
 * must open sign-in, clear the token, remove the device's installation and set the provider
 * offline.
 */
package com.dorvilia.pacifyrproviderapp.home;

import static com.dorvilia.pacifyrproviderapp.TestSupport.prefs;
import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;

import com.dorvilia.pacifyrproviderapp.Fragment.DorviliaDashboardFragmentLoginAgeTest;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.TestSupport;
import com.dorvilia.pacifyrproviderapp.sign.SignActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pacifyr.backend.Store;

/** Logout in the drawer marks the provider offline, removes the device and opens sign-in. */
@RunWith(RobolectricTestRunner.class)
public class DorviliaDashboardActivityLogoutTest {

    /**
     * Scans every installation row under the store lock and returns true on the first one whose
     * udid matches; false means the device is no longer registered.
     */
    private static boolean hasInstallation(String udid) {
        Store store = TestSupport.backend().getStore();
        synchronized (store) {
            for (JsonObject i : store.list("installations")) {
                if (udid.equals(i.get("udid").getAsString())) return true;
            }
        }
        return false;
    }

    @Test
    public void logoutAfterConfirmSignsOutEverywhere() {
        // A fixed ANDROID_ID in secure settings gives the device the same identity on each run.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        DorviliaDashboardFragmentLoginAgeTest.signInAndLeave();
        // The first start fetches the push token; the device is registered with it on the next one.
        Robolectric.buildActivity(DorviliaDashboardActivity.class).setup();
        waitFor(() -> !prefs().getSharedString("fcm_pref_token", "").isEmpty());
        DorviliaDashboardActivity dash = Robolectric.buildActivity(DorviliaDashboardActivity.class).setup().get();
        // The stored udid is kept so that the end of the test can check that the installation was
        // removed.
        waitFor(() -> !prefs().getSharedString("udid", "").isEmpty());
        String udid = prefs().getSharedString("udid", "");
        Store store = TestSupport.backend().getStore();
        synchronized (store) {
            // The provider is set online here so that the final assertion shows logout itself
            // turned it off.
            store.find("users", "p1").addProperty("online", true);
        }
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the queue makes the later peek see only the activity that logout starts.
        shadowOf(app).clearNextStartedActivities();

        dash.findViewById(R.id.logout_llay).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dismiss_dtxv).performClick();
        waitFor(() -> true);
        assertFalse(ask.isShowing());
        // After dismissing, the session must stay intact, so the access token is still stored.
        assertFalse(prefs().getAccessToken().isEmpty());

        dash.findViewById(R.id.logout_llay).performClick();
        // Logout is tapped a second time because the first dialog was dismissed.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_dtxv).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent that the peek above found.
        assertEquals(SignActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", prefs().getAccessToken());
        assertFalse(hasInstallation(udid));
        synchronized (store) {
            assertFalse(store.find("users", "p1").get("online").getAsBoolean());
        }
    }
}

/*
 * Tests the dashboard's missed/declined counter: it must read "2 missed/declined calls". Tapping
 * it opens the calls screen, which lists one missed call, with Ada, and then one declined call
 * once the declined tab is chosen. After that the seeded sessions s11 and s12 must be marked read
 * in the backend store.
 */
package com.dorvilia.pacifyrproviderapp.home;

import static com.dorvilia.pacifyrproviderapp.TestSupport.next;
import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.ServiceRunner;
import com.dorvilia.pacifyrproviderapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pacifyr.backend.Store;

/** Unread missed and declined calls, from the dashboard's count; seen calls leave the count. */
@RunWith(RobolectricTestRunner.class)
public class MissedandDeclinedActivityTest {

    @Test
    public void missedThenDeclinedCallsShowAndAreMarkedRead() {
        DorviliaDashboardActivity dashboard = ServiceRunner.signedInDashboard();
        android.widget.TextView count = dashboard.findViewById(R.id.missed_call_ctxv);
        // Waits for both visibility and the exact text, since the count is only filled in after
        // the dashboard's data arrives.
        waitFor(() -> count.isShown() && count.getText().toString().equals("2 missed/declined calls"));
        count.performClick();
        MissedandDeclinedActivity calls = ServiceRunner.next(dashboard, MissedandDeclinedActivity.class);
        RecyclerView missed = calls.findViewById(R.id.missed_rcv);
        // Requires exactly one row, so an extra or wrongly filtered call fails the wait.
        waitFor(() -> missed.getAdapter() != null && missed.getChildCount() == 1);
        assertNotNull(TestSupport.withText(missed, "Ada"));
        calls.findViewById(R.id.declined_ctxv).performClick();
        RecyclerView declined = calls.findViewById(R.id.declined_rcv);
        waitFor(() -> declined.getAdapter() != null && declined.getChildCount() == 1);
        // Both read flags are asserted only after both tabs have loaded, reading the store under
        // its lock.
        Store store = TestSupport.backend().getStore();
        synchronized (store) {
            assertTrue(store.find("sessions", "s11").get("readStatus").getAsBoolean());
            assertTrue(store.find("sessions", "s12").get("readStatus").getAsBoolean());
        }
    }
}

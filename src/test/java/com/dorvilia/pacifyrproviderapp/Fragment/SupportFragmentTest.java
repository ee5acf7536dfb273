/*
 * Exercises the support form opened from the dashboard drawer. openSupport taps the entry and
 * idles the main looper so the fragment's views exist. Each test then types a message and taps
 * send. The result is read straight from the backend store's "reports" list: one test checks the
 * new report's user and text, the other checks that a blank message adds nothing.
 */
package com.dorvilia.pacifyrproviderapp.Fragment;

import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.TestSupport;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.home.Drawer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import pacifyr.backend.Store;

/** Support sends a problem report; an empty one is not sent. */
@RunWith(RobolectricTestRunner.class)
public class SupportFragmentTest {

    private DorviliaDashboardActivity openSupport() {
        DorviliaDashboardActivity dashboard = Drawer.open();
        Drawer.tap(dashboard, R.id.support_llay);
        // Idling runs the pending fragment transaction, so message_edt and send_rlay can be found
        // right after this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard;
    }

    private static List<JsonObject> reports() {
        Store store = TestSupport.backend().getStore();
        // The store is shared with the server thread, so the list is copied while its lock is
        // held, and callers work on the copy.
        synchronized (store) {
            return new java.util.ArrayList<>(store.list("reports"));
        }
    }

    @Test
    public void reportReachesSupport() {
        DorviliaDashboardActivity dashboard = openSupport();
        EditText message = dashboard.findViewById(R.id.message_edt);
        message.setText("The week strip shows last year.");
        dashboard.findViewById(R.id.send_rlay).performClick();
        waitFor(() -> Drawer.dialogShows("Your message is sent successfully"));
        // The newest report is the last one in the list; "p1" is the seeded provider who signed
        // in.
        JsonObject last = reports().get(reports().size() - 1);
        assertEquals("p1", last.get("userId").getAsString());
        assertEquals("The week strip shows last year.", last.get("text").getAsString());
        // A cleared field shows the form was reset after the send succeeded.
        assertEquals("", message.getText().toString());
    }

    @Test
    public void blankReportIsRefusedOnTheSpot() {
        DorviliaDashboardActivity dashboard = openSupport();
        int before = reports().size();
        ((EditText) dashboard.findViewById(R.id.message_edt)).setText("   ");
        dashboard.findViewById(R.id.send_rlay).performClick();
        // No waitFor is used: the refusal dialog is checked right after the click, before any
        // looper work, so the check must happen without a server round trip.
        assertTrue(Drawer.dialogShows("Please enter your message"));
        // Idling lets any queued send run first, so an unchanged count shows that nothing was
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, reports().size());
    }
}

/*
 * Tests the provider's Appointments screen against the backend's Store. Each test signs in the
 * seeded provider and opens the screen from the dashboard drawer. It then finds a booking's row by
 * customer name in the shown tab's RecyclerView and clicks its buttons. Finally it checks both the
 * Store record and the row. Helpers reach the tab through the content fragment's child manager and
 * poll with waitFor until rows, flags or dialogs appear. Every read or write of Store records
 * holds the Store's monitor.
 */
package com.dorvilia.pacifyrproviderapp.Fragment;

import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.Dialogs;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.TestSupport;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;

import pacifyr.backend.Store;

/** The drawer's Appointments entry, its three tabs and the actions on a booking (a tall screen shows every row). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AppointmentsTabViewFragmentTest {

    /**
     * Set by openAppointments; every other helper reaches tabs and rows through it, so that call
     * must come first in each test.
     */
    private DorviliaDashboardActivity dash;

    private void openAppointments() {
        TestSupport.signInSeededProvider();
        dash = Robolectric.buildActivity(DorviliaDashboardActivity.class).setup().get();
        dash.findViewById(R.id.Appointment_Layout).performClick();
        // The wait ends once the tab container holds AppointmentsFragment, the tab the screen
        // opens on.
        waitFor(() -> shownTab() instanceof AppointmentsFragment);
    }

    /** The fragment of the tab now shown. */
    private androidx.fragment.app.Fragment shownTab() {
        // Tabs live in the child fragment manager of the dashboard's content fragment, not the
        // activity's own manager. Either level may be null while fragments attach.
        androidx.fragment.app.Fragment host = dash.getSupportFragmentManager().findFragmentById(R.id.dorvilia_content_fragment);
        return host == null ? null : host.getChildFragmentManager().findFragmentById(R.id.appointments_tab_container);
    }

    private void tab(int id, Class<?> fragment) {
        dash.findViewById(id).performClick();
        // Waiting on getView as well makes sure the new tab's list exists before findRow looks
        // inside it.
        waitFor(() -> fragment.isInstance(shownTab()) && shownTab().getView() != null);
    }

    /** The list row showing the customer's name, once the list holds it (null after 10 s: fails). */
    private View row(String name) {
        View[] found = new View[1];
        // The one-element array carries the found row out of the lambda, which can capture only
        // effectively final locals.
        waitFor(() -> (found[0] = findRow(name)) != null);
        return found[0];
    }

    private View findRow(String name) {
        View tab = shownTab() == null ? null : shownTab().getView();
        RecyclerView list = tab == null ? null : tab.findViewById(R.id.mRecyclerViewAppointments);
        // A missing or hidden list counts as no match. Only attached children are scanned, so a
        // row must be laid out to be found.
        if (list == null || !list.isShown()) return null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            // The full name text must match exactly, so addBooking's customers are found as the
            // first name plus " Test".
            if (name.equals(((TextView) r.findViewById(R.id.mTextView_DorviliaName)).getText().toString())) return r;
        }
        return null;
    }

    private static boolean visible(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Types the text into the open note/reason popup and presses its OK area. */
    private static void answerPopup(String text) {
        // Takes the most recently shown dialog, so it must run right after the click that opens
        // the popup and before any other dialog appears.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.message_edt)).setText(text);
        d.findViewById(R.id.close_layout).performClick();
    }

    private static JsonObject booking(String id) {
        Store st = TestSupport.backend().getStore();
        synchronized (st) {
            // The deep copy is made under the lock, so callers read a snapshot that later server
            // writes do not change.
            return st.find("bookings", id).deepCopy();
        }
    }

    private static boolean flag(String id, String name) {
        JsonObject b = booking(id);
        // A missing field reads as false, the same as one stored as false.
        return b.has(name) && b.get(name).getAsBoolean();
    }

    /** A booking of a new customer (named "first Test") with the provider. */
    private static void addBooking(String id, String first, Instant start, boolean confirmed, boolean extended) {
        JsonObject u = new JsonObject(), role = new JsonObject(), b = new JsonObject();
        role.addProperty("mainLabel", "customer");
        u.addProperty("id", "u" + id);
        u.addProperty("firstName", first);
        u.addProperty("lastName", "Test");
        u.add("roleModel", role);
        b.addProperty("id", id);
        b.addProperty("userId", "u" + id);
        b.addProperty("dorviliaId", "p1");
        // Truncating to whole seconds gives an ISO-8601 instant text with no fractional part.
        b.addProperty("startTimeGMT", start.truncatedTo(ChronoUnit.SECONDS).toString());
        // All three end states start false, so only confirmed and extended vary between tests.
        for (String f : new String[]{"completed", "rejected", "cancelled"}) b.addProperty(f, false);
        b.addProperty("confirmed", confirmed);
        b.addProperty("extended", extended);
        Store st = TestSupport.backend().getStore();
        // User and booking go in under one lock, so no reader sees the booking without its
        // customer.
        synchronized (st) {
            st.add("users", u);
            st.add("bookings", b);
        }
    }

    @Test
    public void upcomingAcceptWithNoteAndRejectWithReason() {
        openAppointments();
        View jonas = row("Jonas Berg");
        assertTrue(visible(jonas, R.id.mButton_Accept));
        jonas.findViewById(R.id.mButton_Accept).performClick();
        answerPopup("Please have your notes ready.");
        // The server writes the flag asynchronously; only after it is set is the saved
        // preVisitNote checked.
        waitFor(() -> flag("b1", "confirmed"));
        assertEquals("Please have your notes ready.", booking("b1").get("preVisitNote").getAsString());
        // After confirming, the row stays in the list but no longer shows its Accept button.
        waitFor(() -> findRow("Jonas Berg") != null && !visible(findRow("Jonas Berg"), R.id.mButton_Accept));

        row("Tomás Ortega").findViewById(R.id.mButton_Reject).performClick();
        answerPopup("I am away that week.");
        waitFor(() -> flag("b3", "rejected"));
        assertEquals("I am away that week.", booking("b3").get("rejectReason").getAsString());
        // A rejected booking leaves this tab's list and reappears on the cancelled tab with the
        // Rejected label.
        waitFor(() -> findRow("Tomás Ortega") == null);
        tab(R.id.cancelled_tab_ctxv, AppointmentsRejOrCancelledFragment.class);
        assertTrue(visible(row("Tomás Ortega"), R.id.mTextView_Rejected));
    }

    @Test
    public void upcomingConfirmedBookingIsMarkedCompleteOnceStarted() {
        // Confirmed and started ten minutes ago: the row's Accept button reads Complete, and Yes
        // in the popup sets completed.
        addBooking("b140", "Ines", Instant.now().minus(10, ChronoUnit.MINUTES), true, false);
        openAppointments();
        View ines = row("Ines Test");
        assertEquals("Complete", ((TextView) ines.findViewById(R.id.mButton_Accept)).getText().toString());
        ines.findViewById(R.id.mButton_Accept).performClick();
        Dialogs.click("Yes");
        waitFor(() -> flag("b140", "completed"));
        waitFor(() -> visible(row("Ines Test"), R.id.mTextView_Completed));
    }

    @Test
    public void pastShowsDoneBookingsAndCompletesAnExtendedOne() {
        // Confirmed, extended and started two hours ago, so it sits on the past tab yet still
        // offers Complete.
        addBooking("b150", "Olga", Instant.now().minus(2, ChronoUnit.HOURS), true, true);
        openAppointments();
        tab(R.id.past_tab_ctxv, AppointmentsPastFragment.class);
        View olga = row("Olga Test");
        // Seeded rows on the past tab: one already shows Completed, another has its Accept button
        // hidden.
        assertTrue(visible(row("Ada Okafor"), R.id.mTextView_Completed));
        assertFalse(visible(row("Jonas Berg"), R.id.mButton_Accept));
        assertEquals("Complete", ((TextView) olga.findViewById(R.id.mButton_Accept)).getText().toString());
        olga.findViewById(R.id.mButton_Accept).performClick();
        Dialogs.click("Yes");
        waitFor(() -> flag("b150", "completed"));
    }

    @Test
    public void cancelledTabShowsCancelledAndRejectedBookings() {
        openAppointments();
        tab(R.id.cancelled_tab_ctxv, AppointmentsRejOrCancelledFragment.class);
        // A booking cancelled by the customer shows their first name in the label and no Rejected
        // mark.
        TextView byCustomer = row("Priya Nair").findViewById(R.id.mTextView_CanceldByUser);
        assertTrue(byCustomer.isShown());
        assertEquals("Cancelled by Priya", byCustomer.getText().toString());
        assertFalse(visible(row("Priya Nair"), R.id.mTextView_Rejected));
        assertTrue(visible(row("Tomás Ortega"), R.id.mTextView_Rejected));
    }

    @Test
    public void blankNoteOrReasonSendsNothing() {
        addBooking("b160", "Kai", Instant.now().plus(5, ChronoUnit.DAYS), false, false);
        openAppointments();
        row("Kai Test").findViewById(R.id.mButton_Accept).performClick();
        // A whitespace-only note and then an empty reason are both entered. Idling 2 s gives any
        // request time to reach the Store before both flags are checked still false.
        answerPopup("  ");
        row("Kai Test").findViewById(R.id.mButton_Reject).performClick();
        answerPopup("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(flag("b160", "confirmed"));
        assertFalse(flag("b160", "rejected"));
    }

    @Test
    public void bookingCancelledMeanwhileIsRefusedWithTheServersReason() {
        addBooking("b170", "Lena", Instant.now().plus(6, ChronoUnit.DAYS), false, false);
        openAppointments();
        View row = row("Lena Test");
        Store st = TestSupport.backend().getStore();
        synchronized (st) {
            // Cancelling in the Store after the row loaded makes the server refuse the acceptance;
            // its reason text must appear in a dialog and confirmed stays false.
            st.find("bookings", "b170").addProperty("cancelled", true);
        }
        row.findViewById(R.id.mButton_Accept).performClick();
        answerPopup("See you then.");
        Dialogs.waitShown("The customer has cancelled this appointment");
        assertFalse(flag("b170", "confirmed"));
    }

    @Test
    public void leavingTheTabWhileTheAcceptBannerShowsKeepsTheAppRunning() {
        addBooking("b180", "Mila", Instant.now().plus(4, ChronoUnit.DAYS), false, false);
        openAppointments();
        row("Mila Test").findViewById(R.id.mButton_Accept).performClick();
        answerPopup("See you then.");
        Dialogs.waitShown("Appointment accepted");
        // Switching tabs while the accept banner dialog shows, then idling 5 s, lets any delayed
        // work from the old tab run; the activity must not be finishing.
        tab(R.id.past_tab_ctxv, AppointmentsPastFragment.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(dash.isFinishing());
    }

}

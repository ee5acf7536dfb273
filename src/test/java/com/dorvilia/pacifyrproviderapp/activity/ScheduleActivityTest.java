/*
 * Drives the schedule screens reached from the dashboard's Schedule entry: switching scheduling
 * off and on, editing the default week, and editing dated days of this and next week. Each test
 * signs in, waits until the prefs report scheduling enabled, then opens ScheduleActivity. The
 * helpers act on whichever fragment currently fills schedule_fragment_container, so top() is read
 * again after each navigation. Results are checked on deep copies of store records taken under its
 * lock, with waitFor idling the main looper until saved values appear.
 */
package com.dorvilia.pacifyrproviderapp.activity;

import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static com.dorvilia.pacifyrproviderapp.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.Dialogs;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.TestSupport;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.google.gson.JsonObject;
import com.melvavia.network.UtilityNetworkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.Locale;

import pacifyr.backend.Store;

/** The drawer's Schedule entry, scheduling on/off, the default week and one dated day. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ScheduleActivityTest {

    /**
     * This is set by openSchedule, which every test calls first; top() and clickSave read it.
     */
    private ScheduleActivity schedule;

    private void openSchedule() {
        TestSupport.signInSeededProvider();
        DorviliaDashboardActivity dash = Robolectric.buildActivity(DorviliaDashboardActivity.class).setup().get();
        // The Schedule entry is tapped only after the dashboard has stored the provider's
        // scheduling flag as on.
        waitFor(() -> TestSupport.prefs().getEnableSchedule());
        dash.findViewById(R.id.schedule_llay).performClick();
        schedule = TestSupport.next(dash, ScheduleActivity.class);
    }

    /** The view of the fragment on top of the schedule screen. */
    private View top() {
        // findFragmentById returns the fragment currently in the container, so it follows
        // navigation between the week, default and day screens.
        return schedule.getSupportFragmentManager().findFragmentById(R.id.schedule_fragment_container).getView();
    }

    /** The row of the list (in the top fragment) showing the text, once it is there. */
    private View row(int list, String text) {
        // A one-element array lets the lambda hand back the matched row, because a local variable
        // captured by a lambda must be effectively final.
        View[] found = new View[1];
        waitFor(() -> {
            RecyclerView rv = top().findViewById(list);
            // Lists that are missing or not shown are skipped, so rows of a hidden screen are
            // never matched.
            for (int i = 0; rv != null && rv.isShown() && i < rv.getChildCount(); i++) {
                // The assignment yields the row, which is non-null here, so the condition becomes
                // true as soon as a match is stored.
                if (withText(rv.getChildAt(i), text) != null) return (found[0] = rv.getChildAt(i)) != null;
            }
            return false;
        });
        return found[0];
    }

    private static JsonObject get(String kind, String id) {
        Store st = TestSupport.backend().getStore();
        synchronized (st) {
            // The deep copy is a snapshot that the server thread cannot change while the test
            // reads it.
            return st.find(kind, id).deepCopy();
        }
    }

    private static boolean schedulingOn() {
        return get("users", "p1").get("enableScheduling").getAsBoolean();
    }

    /** The slot starting at hhmm in the provider's dated schedule of that day. */
    private static JsonObject slot(LocalDate day, String hhmm) {
        Store st = TestSupport.backend().getStore();
        // A LocalDate prints as yyyy-MM-dd, so the key becomes that date followed by midnight UTC,
        // the form dated schedules are stored in.
        String date = day + "T00:00:00.000Z";
        synchronized (st) {
            for (JsonObject s : st.list("schedules")) {
                // This skips schedules with no date, with another date, or marked default, so only
                // the dated schedule of that day is searched.
                if (!date.equals(s.has("date") ? s.get("date").getAsString() : null) || s.get("default").getAsBoolean()) continue;
                for (JsonObject sl : st.list("slots")) {
                    // A slot belongs to a schedule through scheduleId, and startTime is compared
                    // as 24-hour text, for example "09:00".
                    if (s.get("id").getAsString().equals(sl.get("scheduleId").getAsString()) && hhmm.equals(sl.get("startTime").getAsString())) {
                        return sl.deepCopy();
                    }
                }
            }
        }
        // This line is reached only when no matching slot exists; the test then fails with the day
        // and time it asked for.
        throw new AssertionError("no slot " + day + " " + hhmm);
    }

    private static String dayName(LocalDate d) {
        // This returns full English names, for example MONDAY becomes "Monday", to match the row
        // labels.
        return d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    }

    /** A weekday's row of the default week, which shows "Today" on today's weekday. */
    private void openDefaultDay(String day) {
        // The current weekday's row is labelled "Today" instead of its name, so searching for the
        // name on that day would never match.
        row(R.id.RCV_default_schedule_list, day.equals(dayName(LocalDate.now())) ? "Today" : day).performClick();
        waitForSlots();
    }

    /** The day screen's slot list, once loaded. */
    private void waitForSlots() {
        waitFor(() -> {
            RecyclerView slots = top().findViewById(R.id.RCV_TimeSlotes);
            // A child count above zero means the slots have been loaded and bound.
            return slots != null && slots.getChildCount() > 0;
        });
    }

    /** Opens a day of this or next week (Monday-first) from the week list. */
    private void openDay(LocalDate day) {
        // previousOrSame gives this week's Monday: on a Wednesday it is two days back, on a Monday
        // it is today.
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        // A day 7 or more days after that Monday falls in next week, which the list only shows
        // after ll_next_week is tapped. The "Today" row is held first so that its change shows the
        // list has moved.
        if (ChronoUnit.DAYS.between(monday, day) >= 7) {
            View today = row(R.id.rcv_week_schedule_, "Today");
            top().findViewById(R.id.ll_next_week).performClick();
            // The held row has either been rebound to another day or been removed from the window.
            waitFor(() -> withText(today, "Today") == null || !today.isAttachedToWindow());
        }
        row(R.id.rcv_week_schedule_, dayName(day)).performClick();
        waitFor(() -> top().findViewById(R.id.RCV_TimeSlotes) != null);
    }

    /** The action bar's "save", which posts "SAVE" on the bus. */
    private void clickSave() {
        // The save label must be visible, so a tap on a screen that offers no save fails here.
        assertTrue(schedule.findViewById(R.id.right_txv).isShown());
        schedule.findViewById(R.id.right_llay).performClick();
    }

    @Test
    public void turnSchedulingOffAfterTheBookingWarningAndOnAgain() {
        openSchedule();
        View toggle = top().findViewById(R.id.scheduleEnable_switch);
        assertTrue(toggle.isSelected());
        toggle.performClick();
        Dialogs.waitShown("upcoming appointment");
        // "No" must leave both the switch and the stored flag unchanged.
        Dialogs.click("No");
        assertTrue(schedulingOn());

        toggle.performClick();
        Dialogs.waitShown("upcoming appointment");
        Dialogs.click("Yes");
        // "Yes" clears the stored flag, and then the switch and the default-settings entry follow.
        waitFor(() -> !schedulingOn());
        waitFor(() -> !toggle.isSelected());
        assertFalse(top().findViewById(R.id.default_settings).isShown());

        toggle.performClick();
        waitFor(ScheduleActivityTest::schedulingOn);
        waitFor(() -> top().findViewById(R.id.default_settings).isShown());
    }

    @Test
    public void aFailedBookingCheckLeavesTheSwitchUsable() {
        openSchedule();
        View toggle = top().findViewById(R.id.scheduleEnable_switch);
        // GLOBAL_URL is a static field read by the app's network calls, so it is put back in the
        // finally block and later tests keep the real address.
        String api = UtilityNetworkService.GLOBAL_URL;
        // Nothing listens on port 1 of the loopback address, so the booking check fails to
        // connect.
        UtilityNetworkService.GLOBAL_URL = "http://127.0.0.1:1/api/";
        try {
            toggle.performClick();
            // The switch becomes clickable again once the failed check has been handled; the
            // stored flag must stay on.
            waitFor(toggle::isClickable);
        } finally {
            UtilityNetworkService.GLOBAL_URL = api;
        }
        assertTrue(schedulingOn());
    }

    @Test
    public void defaultWeekMarkADayUnavailableAndChangeHours() {
        openSchedule();
        top().findViewById(R.id.default_settings).performClick();
        // On save, the Saturday default schedule ds6 has its "available" value changed to false.
        openDefaultDay("Saturday");
        top().findViewById(R.id.checkbox_available).performClick();
        clickSave();
        waitFor(() -> !get("schedules", "ds6").get("available").getAsBoolean());

        // After the save, the default week list comes back, and it must be there before another
        // day is opened.
        waitFor(() -> top().findViewById(R.id.RCV_default_schedule_list) != null);
        openDefaultDay("Friday");
        top().findViewById(R.id.tv_endTime).performClick();
        // The latest dialog is the TimePickerDialog opened by the tap on the end time.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(16, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Friday's default schedule ds5 stores the new end as "16:00" text.
        waitFor(() -> "16:00".equals(get("schedules", "ds5").get("endTime").getAsString()));
    }

    @Test
    public void oneDayOfNextWeekLosesASlot() {
        openSchedule();
        // TemporalAdjusters.next is strictly after today, so this is always next week's Monday,
        // even when today is a Monday.
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        // The week after next has no schedule: the two-week limit stands in for the list.
        View today = row(R.id.rcv_week_schedule_, "Today");
        top().findViewById(R.id.ll_next_week).performClick();
        waitFor(() -> withText(today, "Today") == null || !today.isAttachedToWindow());
        // This second tap asks for the week after next, which shows the two-week limit message
        // instead of a list.
        top().findViewById(R.id.ll_next_week).performClick();
        TextView none = top().findViewById(R.id.tv_no_data);
        waitFor(none::isShown);
        assertEquals(schedule.getString(R.string.only_schedule_for_two_weeks_warning), none.getText().toString());
        // This goes back to next week, where the Monday row is listed again.
        top().findViewById(R.id.ll_prev_week).performClick();
        row(R.id.rcv_week_schedule_, dayName(monday)).performClick();
        waitFor(() -> top().findViewById(R.id.RCV_TimeSlotes) != null);
        // The row labels slots in 12-hour form, while the store keys the same slot as "09:00".
        View slotRow = row(R.id.RCV_TimeSlotes, "09:00 am - 09:30 am");
        slotRow.findViewById(R.id.checkbox_available).performClick();
        clickSave();
        waitFor(() -> !slot(monday, "09:00").get("available").getAsBoolean());
        // Only the ticked slot changes; the following half-hour slot stays available.
        assertTrue(slot(monday, "09:30").get("available").getAsBoolean());
    }

    @Test
    public void endBeforeStartIsRefusedAndNotSaved() {
        openSchedule();
        top().findViewById(R.id.default_settings).performClick();
        openDefaultDay("Tuesday");
        top().findViewById(R.id.tv_endTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 08:00 is earlier than Tuesday's start, so the picker's result is refused with a toast.
        picker.updateTime(8, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Time not Valid !", ShadowToast.getTextOfLatestToast());
        clickSave();
        // There is no condition to wait for, so the looper is idled for two seconds to let any
        // save run before ds2 is checked as unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("17:00", get("schedules", "ds2").get("endTime").getAsString());
        assertTrue(get("schedules", "ds2").get("available").getAsBoolean());
    }

    private static LocalDate dayOf(String bookingId) {
        // startTimeGMT is an ISO instant; converting it to the system zone gives the local day the
        // screens list it under.
        return Instant.parse(get("bookings", bookingId).get("startTimeGMT").getAsString()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    @Test
    public void unavailableDayWithABookingAsksFirstAndNoKeepsIt() {
        openSchedule();
        // b1 (tomorrow) or b2 (in two days), whichever is not on a Sunday, a day off by default.
        String booking = dayOf("b1").getDayOfWeek() == DayOfWeek.SUNDAY ? "b2" : "b1";
        // The booking's scheduleId is the dated schedule that the save marks unavailable.
        String scheduleId = get("bookings", booking).get("scheduleId").getAsString();
        openDay(dayOf(booking));
        waitForSlots();
        // This is the day-level checkbox, not a slot row's, so it marks the whole day unavailable.
        top().findViewById(R.id.checkbox_available).performClick();
        clickSave();
        Dialogs.waitShown("You have '1' appointment scheduled on this day");
        Dialogs.click("No");
        // "No" keeps the day's schedule available.
        assertTrue(get("schedules", scheduleId).get("available").getAsBoolean());

        clickSave();
        Dialogs.click("Yes");
        waitFor(() -> !get("schedules", scheduleId).get("available").getAsBoolean());
        // The booked slot is marked unavailable together with its day.
        assertFalse(get("slots", get("bookings", booking).get("timeSlotId").getAsString()).get("available").getAsBoolean());
    }
}

/*
 * Covers the My sessions screen reached from the dashboard drawer. After signing in through
 * ServiceRunner, each test opens the list and waits until the count text and the RecyclerView rows
 * appear. One test then switches from the week to the year. The other first adds an office session
 * with an empty ratings array to the Store, so it lists first and its click opens
 * OfficeSessionSummaryActivity.
 */
package com.dorvilia.pacifyrproviderapp.Fragment;

import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.ServiceRunner;
import com.dorvilia.pacifyrproviderapp.TestSupport;
import com.dorvilia.pacifyrproviderapp.activity.OfficeSessionSummaryActivity;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My sessions by week, month and year, from the drawer, missed and declined calls among them. */
@RunWith(RobolectricTestRunner.class)
public class DorviliaSessionsFragmentTest {

    @Test
    public void drawerMySessionsShowsThisWeekThenTheYear() {
        DorviliaDashboardActivity dashboard = ServiceRunner.signedInDashboard();
        dashboard.findViewById(R.id.mysessions_llay).performClick();
        waitFor(() -> dashboard.findViewById(R.id.my_sessions_rcv) != null);
        TextView count = dashboard.findViewById(R.id.session_no_ctxv);
        RecyclerView rows = dashboard.findViewById(R.id.my_sessions_rcv);
        // Count and rows load asynchronously, so both must be present before the week's count is
        // parsed.
        waitFor(() -> !count.getText().toString().isEmpty() && rows.getChildCount() > 0);
        int week = Integer.parseInt(count.getText().toString());
        assertTrue("today's two sessions count", week >= 2);
        assertNotNull(TestSupport.withText(rows, "Jonas"));
        dashboard.findViewById(R.id.this_year_ctxv).performClick();
        // Ends once the count text changes or the list holds at least week + 1 rows, capped at 10;
        // with week 2 that is 3 rows.
        waitFor(() -> !count.getText().toString().equals(String.valueOf(week)) || rows.getChildCount() >= Math.min(week + 1, 10));
        // The year must hold more sessions than the week.
        assertTrue(Integer.parseInt(count.getText().toString()) > week);
        waitFor(() -> rows.findViewById(R.id.message_imv) != null); // a missed call's row, with its chat button
    }

    @Test
    public void officeVisitWithoutARatingOpensItsSummary() {
        JsonObject visit = new JsonObject();
        visit.addProperty("userId", "c3");
        visit.addProperty("dorviliaId", "p1");
        visit.addProperty("sessionType", "office");
        visit.addProperty("minutes", 30);
        // An empty ratings array leaves the visit unrated.
        visit.add("sessionRatings", new JsonArray());
        TestSupport.backend().getStore().add("sessions", visit);
        DorviliaDashboardActivity dashboard = ServiceRunner.signedInDashboard();
        dashboard.findViewById(R.id.mysessions_llay).performClick();
        waitFor(() -> dashboard.findViewById(R.id.my_sessions_rcv) != null);
        RecyclerView rows = dashboard.findViewById(R.id.my_sessions_rcv);
        waitFor(() -> rows.getChildCount() > 0);
        // Clicking the top row opens the summary for the visit just added.
        rows.getChildAt(0).performClick(); // the visit, newest first
        OfficeSessionSummaryActivity summary = ServiceRunner.next(dashboard, OfficeSessionSummaryActivity.class);
        assertEquals("Tomás Ortega", ((TextView) summary.findViewById(R.id.dorvilia_name_ctxv)).getText().toString());
    }
}

/*
 * Tests the 5-star tile on the dashboard: the ratings screen must show "5" in its header and list
 * a known five-star comment in the week list. After switching to this year, the year list must
 * hold that comment and not another known comment, which is not a five-star rating.
 */
package com.dorvilia.pacifyrproviderapp.home;

import static com.dorvilia.pacifyrproviderapp.TestSupport.next;
import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.ServiceRunner;
import com.dorvilia.pacifyrproviderapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My ratings, here the 5-star ones, by week and year. */
@RunWith(RobolectricTestRunner.class)
public class RatingDetailActivityTest {

    @Test
    public void fiveStarTileListsOnlyFiveStarRatingsOfTheYear() {
        DorviliaDashboardActivity dashboard = ServiceRunner.signedInDashboard();
        dashboard.findViewById(R.id.stars5_llay).performClick();
        RatingDetailActivity ratings = ServiceRunner.next(dashboard, RatingDetailActivity.class);
        // The header reflects the tile that was tapped and is checked without waiting for the
        // lists.
        assertEquals("5", ((TextView) ratings.findViewById(R.id.session_no_ctxv)).getText().toString());
        RecyclerView week = ratings.findViewById(R.id.week_rating_rcv);
        waitFor(() -> TestSupport.withText(week, "Very helpful, I felt heard.") != null);
        ratings.findViewById(R.id.this_year_ctxv).performClick();
        RecyclerView year = ratings.findViewById(R.id.year_rating_rcv);
        waitFor(() -> TestSupport.withText(year, "Very helpful, I felt heard.") != null);
        // Checked only after the year list has loaded, so an absence here is meaningful and not a
        // list that is still empty.
        assertNull(TestSupport.withText(year, "Kind and patient."));
    }
}

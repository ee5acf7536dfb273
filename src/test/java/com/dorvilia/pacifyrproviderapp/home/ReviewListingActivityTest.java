/*
 * Tests that the dashboard's review count, from seeded data, reads "10 reviews" and that tapping
 * it opens a review list containing a known comment.
 */
package com.dorvilia.pacifyrproviderapp.home;

import static com.dorvilia.pacifyrproviderapp.TestSupport.next;
import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.ServiceRunner;
import com.dorvilia.pacifyrproviderapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The customers' reviews of me, from the dashboard's review count. */
@RunWith(RobolectricTestRunner.class)
public class ReviewListingActivityTest {

    @Test
    public void reviewCountOpensTheReviews() {
        DorviliaDashboardActivity dashboard = ServiceRunner.signedInDashboard();
        TextView count = dashboard.findViewById(R.id.zero_review_ctxv);
        // The wait matches only the " reviews" suffix, so a wrong number fails at the assert below
        // with a clear message instead of timing out.
        waitFor(() -> count.isShown() && count.getText().toString().endsWith(" reviews"));
        assertEquals("10 reviews", count.getText().toString());
        count.performClick();
        ReviewListingActivity reviews = ServiceRunner.next(dashboard, ReviewListingActivity.class);
        RecyclerView list = reviews.findViewById(R.id.review_list_rcv);
        waitFor(() -> TestSupport.withText(list, "Kind and patient.") != null);
    }
}

/*
 * Adds a finished, unrated session for customer c4 to the backend store and opens its summary
 * screen. One test picks the second emotion, saves, and confirms in the dialog; the provider's
 * rating must then be stored with that emotion and the dashboard started. The other test stores a
 * 3-star rating with no comments beforehand, and the rating bar must show 3. The store checks
 * reuse LastSessionActivityTest's helpers.
 */
package com.dorvilia.pacifyrproviderapp.home;

import static com.dorvilia.pacifyrproviderapp.TestSupport.next;
import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.ServiceRunner;
import com.dorvilia.pacifyrproviderapp.TestSupport;
import com.google.gson.JsonObject;
import com.willy.ratingbar.ScaleRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pacifyr.backend.Store;

/** Rating a finished session on its summary, confirmed in a dialog. */
@RunWith(RobolectricTestRunner.class)
public class SessionSummaryActivityTest {

    /** A session with Ada that ended an hour ago, not rated yet. */
    public static String finishedSession() {
        Store store = TestSupport.backend().getStore();
        JsonObject s = new JsonObject();
        s.addProperty("userId", "c4");
        s.addProperty("dorviliaId", "p1");
        // Started 5400 s (90 min) ago and lasting 30 min, so it ended 60 minutes ago.
        s.addProperty("startTime", ServiceRunner.ago(5400));
        s.addProperty("minutes", 30);
        synchronized (store) {
            return store.add("sessions", s).get("id").getAsString();
        }
    }

    /**
     * Returns the summary for this session only after more than one emotion row is shown, because
     * the first test picks row 1.
     */
    public static SessionSummaryActivity open(DorviliaDashboardActivity dashboard, String id) {
        SessionSummaryActivity.start(dashboard, id);
        // The dashboard's own unrated-session poll may have opened a summary of another session first.
        while (!id.equals(shadowOf(dashboard).peekNextStartedActivity().getStringExtra("sessionId"))) {
            // Discards started intents one at a time until the head one carries this session id,
            // so next() builds this session's summary.
            shadowOf(dashboard).getNextStartedActivity();
        }
        SessionSummaryActivity summary = next(dashboard, SessionSummaryActivity.class);
        RecyclerView emotions = summary.findViewById(R.id.begning_rcv);
        waitFor(() -> emotions.getChildCount() > 1);
        return summary;
    }

    @Test
    public void ratingIsSavedAfterConfirmingAndTheDashboardOpens() {
        String id = finishedSession();
        SessionSummaryActivity summary = open(ServiceRunner.signedInDashboard(), id);
        RecyclerView emotions = summary.findViewById(R.id.begning_rcv);
        // Row 1, the second emotion, which the wait in open guarantees exists.
        android.view.View picked = emotions.getChildAt(1);
        String title = ((android.widget.TextView) picked.findViewById(R.id.emotion_title)).getText().toString();
        picked.findViewById(R.id.emotion_dimv).performClick();
        summary.findViewById(R.id.right_llay).performClick();
        // The OK button of the latest dialog, the confirmation; the rating is written only after
        // this tap.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ok_dtxv).performClick();
        waitFor(() -> LastSessionActivityTest.myRating(id) != null);
        assertEquals(title, LastSessionActivityTest.emotionTitle(LastSessionActivityTest.myRating(id).get("afterSessionEmotionId").getAsString()));
        // After saving, the summary starts another activity, which next must find to be the
        // dashboard.
        waitFor(() -> shadowOf(summary).peekNextStartedActivity() != null);
        ServiceRunner.next(summary, DorviliaDashboardActivity.class);
    }

    @Test
    public void aStoredRatingWithoutCommentsShowsItsStars() {
        String id = finishedSession();
        JsonObject mine = new JsonObject();
        mine.addProperty("type", "dorvilia");
        mine.addProperty("rating", 3);
        Store store = TestSupport.backend().getStore();
        synchronized (store) {
            // Appended straight into sessionRatings before the screen opens: type "dorvilia",
            // rating 3, and no comments field.
            store.find("sessions", id).getAsJsonArray("sessionRatings").add(mine);
        }
        SessionSummaryActivity summary = open(ServiceRunner.signedInDashboard(), id);
        waitFor(() -> ((ScaleRatingBar) summary.findViewById(R.id.rating_bar)).getRating() == 3);
    }
}

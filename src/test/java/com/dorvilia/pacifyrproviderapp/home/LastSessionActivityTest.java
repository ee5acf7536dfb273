/*
 * Tests the session detail screen against the backend store. The dashboard's last-session tile
 * opens it, and saving an after-session emotion writes the provider's rating into the session. A
 * seeded older session shows no save controls, and a newly added session with no emotion chosen is
 * not saved. The store helpers read under the store's monitor and are also used by
 * SessionSummaryActivityTest.
 */
package com.dorvilia.pacifyrproviderapp.home;

import static com.dorvilia.pacifyrproviderapp.TestSupport.next;
import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.ServiceRunner;
import com.dorvilia.pacifyrproviderapp.TestSupport;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pacifyr.backend.Store;

/** A session's detail and my rating of it, editable for one day. */
@RunWith(RobolectricTestRunner.class)
public class LastSessionActivityTest {

    /**
     * Returns a deep copy of the first sessionRatings entry whose type is "dorvilia", or null if
     * there is none; the copy is made under the lock, so the caller can read it after releasing
     * the lock without seeing later backend writes.
     */
    public static JsonObject myRating(String sessionId) {
        Store store = TestSupport.backend().getStore();
        synchronized (store) {
            for (JsonElement e : store.find("sessions", sessionId).getAsJsonArray("sessionRatings")) {
                if ("dorvilia".equals(e.getAsJsonObject().get("type").getAsString())) return e.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    /**
     * Maps an emotion id to its title, because the screen shows titles while the store holds ids.
     */
    public static String emotionTitle(String id) {
        Store store = TestSupport.backend().getStore();
        synchronized (store) {
            return store.find("emotions", id).get("title").getAsString();
        }
    }

    /**
     * Starts the screen directly for a session, takes the started activity from the dashboard, and
     * treats a first emotion row as the sign that loading has finished.
     */
    private static LastSessionActivity open(DorviliaDashboardActivity dashboard, String sessionId) {
        LastSessionActivity.start(dashboard, sessionId, true);
        LastSessionActivity screen = ServiceRunner.next(dashboard, LastSessionActivity.class);
        RecyclerView emotions = screen.findViewById(R.id.begning_rcv);
        waitFor(() -> emotions.getChildCount() > 0);
        return screen;
    }

    @Test
    public void lastSessionTileOpensTodaysSessionAndSavesMyRating() {
        DorviliaDashboardActivity dashboard = ServiceRunner.signedInDashboard();
        // The tile has nothing to open until NetworkService has cached the last session.
        waitFor(() -> com.dorvilia.pacifyrproviderapp.network.NetworkService.lastSession != null);
        dashboard.findViewById(R.id.last_session_rlay).performClick();
        LastSessionActivity screen = ServiceRunner.next(dashboard, LastSessionActivity.class);
        RecyclerView emotions = screen.findViewById(R.id.begning_rcv);
        waitFor(() -> emotions.getChildCount() > 0);
        // The session id is read from the intent instead of assuming which seeded session counts
        // as the last one.
        String id = screen.getIntent().getStringExtra("sessionId");
        View picked = emotions.getChildAt(0);
        String title = ((android.widget.TextView) picked.findViewById(R.id.emotion_title)).getText().toString();
        picked.findViewById(R.id.emotion_dimv).performClick();
        screen.findViewById(R.id.right_llay).performClick();
        // Each myRating call takes a new copy, so both checks see the current store state.
        waitFor(() -> myRating(id) != null && myRating(id).has("afterSessionEmotionId"));
        assertEquals(title, emotionTitle(myRating(id).get("afterSessionEmotionId").getAsString()));
        // Opened again, my saved rating fills the form (its comment chips).
        RecyclerView chips = open(dashboard, id).findViewById(R.id.comments_rcv);
        assertNotNull(chips.getAdapter());
    }

    @Test
    public void sessionOlderThanADayIsLocked() {
        DorviliaDashboardActivity dashboard = ServiceRunner.signedInDashboard();
        // "s4" is a seeded session that, by the test name, is older than a day; both the save
        // control and the submit text must be GONE.
        LastSessionActivity screen = open(dashboard, "s4");
        assertEquals(View.GONE, screen.findViewById(R.id.right_llay).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.submit_ctxv).getVisibility());
    }

    @Test
    public void submitWithoutAfterEmotionIsRefused() {
        Store store = TestSupport.backend().getStore();
        JsonObject s = new JsonObject();
        s.addProperty("userId", "c1");
        s.addProperty("dorviliaId", "p1");
        // Starting 3600 seconds ago keeps the session inside the one-day window, so a refusal can
        // only come from the missing emotion.
        s.addProperty("startTime", ServiceRunner.ago(3600));
        s.addProperty("minutes", 20);
        String id;
        synchronized (store) {
            // store.add assigns the id, which is read back from the returned object.
            id = store.add("sessions", s).get("id").getAsString();
        }
        LastSessionActivity screen = open(ServiceRunner.signedInDashboard(), id);
        screen.findViewById(R.id.right_llay).performClick();
        // Runs whatever the click posted to the main looper before the screen and the store are
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        assertNull(myRating(id));
    }
}

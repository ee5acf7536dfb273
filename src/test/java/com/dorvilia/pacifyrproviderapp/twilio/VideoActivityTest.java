/*
 * Drives the incoming-call screen under Robolectric against the in-process backend. Each test
 * seeds a session through ring, which adds it to the store's sessions and opens VideoActivity with
 * the intent a call push builds. The test then accepts, rejects, ends or ignores the call and
 * reads the outcome as flags on that same session object. Store access in ring, flag and the
 * stopped write is done while holding the store's monitor. signIn runs first and empties the
 * started-activity queue, so later checks see only what the call screen starts. The tests also
 * read the static VideoActivity.isCallActive and the screen's private room field.
 */
package com.dorvilia.pacifyrproviderapp.twilio;

import static com.dorvilia.pacifyrproviderapp.TestSupport.backend;
import static com.dorvilia.pacifyrproviderapp.TestSupport.prefs;
import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.TestSupport;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.home.SessionSummaryActivity;
import com.google.gson.JsonObject;
import com.twilio.video.Published;
import com.twilio.video.Room;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import pacifyr.backend.Store;

/** An incoming call rings; accepted it runs and bills, ended it opens the summary; declined or unanswered it is reported. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /**
     * The backend's own store; the tests expect the app's updates to show up on the very
     * JsonObject they added.
     */
    private final Store store = backend().getStore();

    @Before
    public void signIn() {
        // Signing in starts the dashboard, which would otherwise be the first intent a later queue
        // check finds.
        TestSupport.signInSeededProvider();
        // getNextStartedActivity removes one intent per call, so the empty loop runs until the
        // queue returns null.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the dashboard that signing in opened
        }
    }

    /** A customer's call: a session on the server, and the call screen as the call push opens it. */
    private VideoActivity ring(JsonObject session) {
        // Caller c2 and provider p1 are the seeded accounts; the caller name checked below comes
        // from this session.
        session.addProperty("userId", "c2");
        session.addProperty("dorviliaId", "p1");
        session.addProperty("sessionType", "video");
        synchronized (store) {
            // The intent below reads "id" right after this call, so store.add has to put an id on
            // the object it is given.
            store.add("sessions", session);
        }
        Intent push = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("SessionId", session.get("id").getAsString()).putExtra("alert", "Priya is calling");
        // setup runs the screen through create, start and resume; the session fetch it starts
        // finishes later, which is why the visible-button check polls.
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, push).setup().get();
        waitFor(() -> TestSupport.shown(video, R.id.image_button_accept_call));
        // The push names the call; the screen then shows the caller from the session.
        waitFor(() -> "Priya".equals(((TextView) video.findViewById(R.id.text_caller_name)).getText().toString()));
        return video;
    }

    /**
     * A missing key reads as false, so a flag the app never wrote counts as not set; a value that
     * is not a boolean makes getAsBoolean throw.
     */
    private boolean flag(JsonObject session, String key) {
        synchronized (store) {
            return session.has(key) && session.get(key).getAsBoolean();
        }
    }

    @Test
    public void acceptedCallIsBilledAndEndingItOpensTheSummary() throws ReflectiveOperationException {
        JsonObject session = new JsonObject();
        VideoActivity video = ring(session);
        video.findViewById(R.id.image_button_accept_call).performClick();
        // All three must hold: the static call flag, a billing start on the session, and connected
        // set true.
        waitFor(() -> VideoActivity.isCallActive && session.has("billingStartTime") && flag(session, "connected"));
        assertTrue(TestSupport.shown(video, R.id.video_call_status));
        // Reads the private "room" field by reflection; renaming it makes getDeclaredField throw
        // NoSuchFieldException, which the test declares.
        Field joined = VideoActivity.class.getDeclaredField("room");
        joined.setAccessible(true);
        Room room = (Room) joined.get(video);
        assertTrue("the customer hears and sees the provider", Published.microphone(room) && Published.frontCamera(room));

        video.findViewById(R.id.video_end_call).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below returns that same intent.
        waitFor(() -> shadowOf(video).peekNextStartedActivity() != null);
        Intent summary = shadowOf(video).getNextStartedActivity();
        assertEquals(SessionSummaryActivity.class.getName(), summary.getComponent().getClassName());
        // The summary takes the id under "sessionId", while the call screen was opened with
        // "SessionId".
        assertEquals(session.get("id").getAsString(), summary.getStringExtra("sessionId"));
        assertTrue(flag(session, "stopped") && flag(session, "billedSession") && video.isFinishing());
        // isCallActive is static, so ending the call must clear it.
        assertTrue(!VideoActivity.isCallActive);
    }

    @Test
    public void declinedCallRecordsTheChosenReason() {
        // The dashboard is built first so that the decline reasons reach shared preferences before
        // the reject dialog lists them.
        Robolectric.buildActivity(DorviliaDashboardActivity.class).setup();
        waitFor(() -> prefs().getSharedString("JSON_DECLINED_REJECT_REASON", null) != null);
        JsonObject session = new JsonObject();
        VideoActivity video = ring(session);
        video.findViewById(R.id.image_button_reject_call).performClick();
        // The latest dialog is the reason chooser that reject opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> TestSupport.withText(dialog.getWindow().getDecorView(), "I will call you back shortly") != null);
        TestSupport.withText(dialog.getWindow().getDecorView(), "I will call you back shortly").performClick();
        waitFor(() -> flag(session, "declined") && video.isFinishing());
        synchronized (store) {
            // The newest notification record is the one the decline produced, addressed to caller
            // c2 and tied to this session.
            JsonObject note = store.list("notifications").get(store.list("notifications").size() - 1);
            assertEquals("I will call you back shortly", note.get("text").getAsString());
            assertEquals("c2", note.get("toUserId").getAsString());
            assertEquals(session.get("id").getAsString(), note.get("sessionId").getAsString());
        }
        assertTrue(!flag(session, "connected"));
    }

    @Test
    public void unansweredCallIsReportedMissed() {
        JsonObject session = new JsonObject();
        VideoActivity video = ring(session);
        // Advances the main looper's clock by 61 seconds without touching the screen; the test
        // expects the unanswered ring to have been given up by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor(() -> flag(session, "missed") && video.isFinishing());
        assertTrue(!flag(session, "declined") && !flag(session, "connected"));
    }

    @Test
    public void callEndedByTheCallerBeforeTheAnswerCannotBeJoined() {
        JsonObject session = new JsonObject();
        VideoActivity video = ring(session);
        synchronized (store) {
            // The caller has stopped the session on the server before the provider accepts.
            session.addProperty("stopped", true);
        }
        video.findViewById(R.id.image_button_accept_call).performClick();
        waitFor(video::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not join the call"));
        // A failed join must set neither the call flag, connected, nor a billing start.
        assertTrue(!VideoActivity.isCallActive && !flag(session, "connected") && !session.has("billingStartTime"));
    }
}

/*
 * Checks how the app's push service hands each push type to the app. Each push builds a
 * RemoteMessage from key and value pairs, feeds it to a fresh PushMessagingService, and runs the
 * main looper. A chat push shows a snackbar on the dashboard and posts a notification that opens
 * the chat and is cleared later. A booking push offers the appointments and posts a notification
 * that reopens the app there. A missed-call push closes the schedule screen and restarts the
 * dashboard. A video push starts the call screen. closeAll runs after each test.
 */
package com.dorvilia.pacifyrproviderapp.utils;

import static com.dorvilia.pacifyrproviderapp.TestSupport.withText;
import static com.dorvilia.pacifyrproviderapp.home.DashboardTestSupport.inDialog;
import static com.dorvilia.pacifyrproviderapp.home.DashboardTestSupport.openDashboard;
import static com.dorvilia.pacifyrproviderapp.home.DashboardTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorvilia.pacifyrproviderapp.Fragment.AppointmentsTabViewFragment;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.activity.ScheduleActivity;
import com.dorvilia.pacifyrproviderapp.activity.SplachScreen;
import com.dorvilia.pacifyrproviderapp.home.DashboardTestSupport;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.twilio.VideoActivity;
import com.dorvilia.pacifyrproviderapp.twiliochat.TwilioConversationActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** Pushes reach the visible screen as the app's local broadcasts, as a notification, or as the call screen. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagingServiceTest {

    private static final String SID = "CHa1b2c3d4e5f60718293a4b5c6d7e8f90";

    @After
    public void close() {
        // Runs after each test so screens opened by one test do not linger into the next.
        DashboardTestSupport.closeAll();
    }

    /**
     * Arguments alternate key and value; an odd count makes keysAndValues[i + 1] throw
     * ArrayIndexOutOfBoundsException.
     */
    private static void push(String... keysAndValues) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("x");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.addData(keysAndValues[i], keysAndValues[i + 1]);
        }
        // A new service instance per push; the call is made directly instead of through Firebase.
        Robolectric.setupService(PushMessagingService.class).onMessageReceived(message.build());
        // Idling delivers the local broadcasts and UI work the push queued before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Notification> notifications() {
        // Every notification the app has posted and not cancelled.
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void chatPushShowsASnackbarOpeningTheChatAndItsNotificationIsCleared() {
        DorviliaDashboardActivity d = openDashboard();
        // Chat pushes use the Conversations keys: twi_message_type, twi_body as "Name: body", and
        // conversation_sid.
        push("twi_message_type", "twilio.conversations.new_message", "twi_body", "Ana Souza: See you Thursday", "conversation_sid", SID);

        View name = withText(d.getWindow().getDecorView(), "Ana Souza");
        assertNotNull(name);
        assertEquals(1, notifications().size());
        // The notification's tap intent is read back from its PendingIntent: it opens the chat
        // with the sid.
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(TwilioConversationActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(SID, tap.getStringExtra("conversation_sid"));

        // Clicking the snackbar's container opens the same conversation.
        d.findViewById(R.id.LinearLayout_container).performClick();
        assertEquals(SID, started(TwilioConversationActivity.class).getStringExtra("conversation_sid"));
        // After five seconds of looper time the chat notification is expected to be cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void bookingPushOffersTheAppointments() {
        DorviliaDashboardActivity d = openDashboard();
        push("type", "booking", "message", "New booking on Friday at 10:00");

        // The dialog's View button switches the dashboard to the appointments tab.
        inDialog(d, "View").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppointmentsTabViewFragment.class,
                d.getSupportFragmentManager().findFragmentById(R.id.dorvilia_content_fragment).getClass());
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        // The booking notification reopens the app through the splash screen with the
        // open-appointments flag set.
        assertEquals(SplachScreen.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("isNeedToOpenAppointments", false));
    }

    @Test
    public void missedCallPushTakesAScreenBackToTheDashboard() {
        DorviliaDashboardActivity d = openDashboard();
        d.findViewById(R.id.schedule_llay).performClick();
        // The schedule screen is built from the intent the dashboard started, so the push finds a
        // screen other than the dashboard in front.
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class, started(ScheduleActivity.class)).setup().get();
        push("type", "missed");
        // The missed push finishes the schedule screen and starts the dashboard again.
        assertTrue(schedule.isFinishing());
        started(DorviliaDashboardActivity.class);
    }

    @Test
    public void callPushOpensTheCallScreenForTheSession() {
        // No screen is open; the push's sessionId and message land in the call screen's SessionId
        // and alert extras.
        push("type", "video", "sessionId", "s2", "message", "Priya Nair is calling");
        Intent call = started(VideoActivity.class);
        assertEquals("s2", call.getStringExtra("SessionId"));
        assertEquals("Priya Nair is calling", call.getStringExtra("alert"));
    }
}

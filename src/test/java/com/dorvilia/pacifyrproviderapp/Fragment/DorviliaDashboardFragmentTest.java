/*
 * Exercises the provider dashboard fragment against the backend Store. Tests open the dashboard
 * through DashboardTestSupport and wait for texts and views to match the seeded records. Some
 * first change a provider, session or conversation record. Each such change is made under the
 * Store's lock and undone in a finally block, so tests that run later read the seeded values.
 * closeAll runs after every test, including failed ones.
 */
package com.dorvilia.pacifyrproviderapp.Fragment;

import static com.dorvilia.pacifyrproviderapp.TestSupport.backend;
import static com.dorvilia.pacifyrproviderapp.TestSupport.click;
import static com.dorvilia.pacifyrproviderapp.TestSupport.prefs;
import static com.dorvilia.pacifyrproviderapp.TestSupport.shown;
import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static com.dorvilia.pacifyrproviderapp.home.DashboardTestSupport.inDialog;
import static com.dorvilia.pacifyrproviderapp.home.DashboardTestSupport.openDashboard;
import static com.dorvilia.pacifyrproviderapp.home.DashboardTestSupport.runStartedServices;
import static com.dorvilia.pacifyrproviderapp.home.DashboardTestSupport.started;
import static com.dorvilia.pacifyrproviderapp.home.DashboardTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.TestSupport;
import com.dorvilia.pacifyrproviderapp.activity.ScheduleActivity;
import com.dorvilia.pacifyrproviderapp.activity.TermsOfUseActivity;
import com.dorvilia.pacifyrproviderapp.home.DashboardTestSupport;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.home.SessionSummaryActivity;
import com.dorvilia.pacifyrproviderapp.twilio.VideoActivity;
import com.dorvilia.pacifyrproviderapp.twiliochat.ChatSide;
import com.dorvilia.pacifyrproviderapp.twiliochat.TwilioConversationActivity;
import com.dorvilia.pacifyrproviderapp.twiliochat.TwilioConversationCreate;
import com.dorvilia.pacifyrproviderapp.sign.LoginActivity;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.melvavia.network.UtilityNetworkService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import pacifyr.backend.Store;

/** Today's dashboard, its switch, active and unrated sessions, nudges, unread badge. */
@RunWith(RobolectricTestRunner.class)
public class DorviliaDashboardFragmentTest {

    /**
     * Fetched once when the class loads; every test reads and writes this same instance.
     */
    private static final Store store = backend().getStore();

    /**
     * The content slot holds the dashboard fragment, so tests can call onRefresh on it directly.
     */
    private static DorviliaDashboardFragment fragment(DorviliaDashboardActivity d) {
        return (DorviliaDashboardFragment) d.getSupportFragmentManager().findFragmentById(R.id.dorvilia_content_fragment);
    }

    private static JsonObject provider() {
        return store.find("users", "p1");
    }

    /**
     * A JsonNull value keeps the key present but null, which is how the payout test removes the
     * account.
     */
    private static void setProvider(String key, JsonElement value) {
        synchronized (store) {
            provider().add(key, value);
        }
    }

    @After
    public void close() {
        DashboardTestSupport.closeAll();
    }

    @Test
    public void todaysDashboardShowsStatisticsLastSessionRatingsAndCustomers() {
        DorviliaDashboardActivity d = openDashboard();
        // The last session's customer name appearing shows the dashboard has loaded, so the
        // statistics can be read without further waits.
        waitFor(() -> text(d, R.id.lastSsn_pacfyr_ctxv).equals("Priya Nair"));
        assertEquals("2", text(d, R.id.sessions_ctxv));
        assertEquals("$52.00", text(d, R.id.earned_ctxv));
        assertEquals("4.4", text(d, R.id.rating_ctxv));
        assertEquals("10 reviews", text(d, R.id.zero_review_ctxv));
        assertTrue(shown(d, R.id.customer3_dimv));
        assertEquals("Maya Lindqvist", text(d, R.id.detail_name_ctxv));
        waitFor(() -> text(d, R.id.bannerTitle).startsWith("Welcome! Set your weekly schedule"));
        assertTrue(shown(d, R.id.bannerLayout));
        // click finds the view by its text; hiding swaps that text to Show Banner.
        click(d, "Hide");
        assertFalse(shown(d, R.id.bannerLayout));
        assertEquals("Show Banner", text(d, R.id.TextViewHideBanner));
        assertEquals("2 missed/declined calls", text(d, R.id.missed_call_ctxv));

        // The missed call is seen elsewhere; a pull to refresh shows the declined one only.
        JsonObject missed = store.find("sessions", "s11");
        // With the missed call marked read, the refresh counts only the declined one, and the text
        // switches to the singular form. The finally block restores the flag.
        synchronized (store) {
            missed.addProperty("readStatus", true);
        }
        try {
            fragment(d).onRefresh();
            waitFor(() -> text(d, R.id.missed_call_ctxv).equals("1 declined call"));
        } finally {
            synchronized (store) {
                missed.addProperty("readStatus", false);
            }
        }
    }

    @Test
    public void providerWithoutCustomersSeesNoCustomerAvatars() {
        // Without an id, the copy becomes a second provider with its own phone number and none of
        // the seeded sessions.
        JsonObject fresh = provider().deepCopy();
        fresh.remove("id");
        fresh.addProperty("phoneNumber", "+15550170");
        store.add("users", fresh);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.logIn(login, 0, "5550170", null);
        // Waiting for the token makes sure login finished before the dashboard launches for this
        // provider.
        waitFor(() -> !prefs().getAccessToken().isEmpty());
        DorviliaDashboardActivity d = DashboardTestSupport.launch();
        waitFor(() -> shown(d, R.id.no_lastsession_ctxv));
        assertFalse(shown(d, R.id.customer1_dimv) || shown(d, R.id.customer2_dimv) || shown(d, R.id.customer3_dimv));
    }

    @Test
    public void onlineSwitchSetsTheProviderOnlineAndOffline() {
        DorviliaDashboardActivity d = openDashboard();
        // The provider starts offline. Each click toggles the server's online flag, and the test
        // waits for the switch to be clickable again before the next click and at the end.
        waitFor(() -> "false".equals(prefs().getIsOnline()));
        View online = d.findViewById(R.id.online_switch);
        online.performClick();
        waitFor(() -> "Online now".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(online.isSelected());
        assertTrue(provider().get("online").getAsBoolean());

        waitFor(online::isClickable);
        online.performClick();
        waitFor(() -> !provider().get("online").getAsBoolean());
        assertFalse(online.isSelected());
        waitFor(online::isClickable);
    }

    @Test
    public void activeSessionOffersJoiningTheCallAndTheChat() {
        // A connected video session with the seeded provider makes the active-session bar appear
        // and hides the banner.
        JsonObject active = new JsonObject();
        active.addProperty("userId", "c2");
        active.addProperty("dorviliaId", "p1");
        active.addProperty("sessionType", "video");
        active.addProperty("connected", true);
        store.add("sessions", active);
        try {
            DorviliaDashboardActivity d = openDashboard();
            waitFor(() -> shown(d, R.id.LinearLayout_Active_Session));
            assertFalse(shown(d, R.id.bannerLayout));

            click(d, "Join call");
            Intent call = started(VideoActivity.class);
            // The call intent carries the id the Store gave this session, and accept set to true.
            assertEquals(active.get("id").getAsString(), call.getStringExtra("SessionId"));
            assertTrue(call.getBooleanExtra("accept", false));

            click(d, "Join chat");
            TwilioConversationCreate chat = (TwilioConversationCreate) started(TwilioConversationActivity.class).getSerializableExtra("object");
            synchronized (store) {
                // Finds the conversation the Store holds for this customer and provider, and
                // checks the chat screen was opened on it.
                JsonObject conversation = store.list("conversations").stream()
                        .filter(c -> "c2".equals(c.get("userId").getAsString()) && "p1".equals(c.get("dorviliaId").getAsString()))
                        .findFirst().get();
                assertEquals(conversation.get("twilioConversationId").getAsString(), chat.getTwilioConversationId());
            }

            // The session ends: the server answers an empty list, and the bar goes.
            synchronized (store) {
                // With the session gone, the next Join call finds none: the bar hides and a toast
                // gives the no-active-session text.
                store.list("sessions").remove(active);
            }
            click(d, "Join call");
            waitFor(() -> !shown(d, R.id.LinearLayout_Active_Session));
            assertEquals(d.getString(R.string.no_active_session), ShadowToast.getTextOfLatestToast());
        } finally {
            synchronized (store) {
                // List.remove returns false when the entry is already gone, so this repeat is
                // harmless after the removal above. It still cleans up if an assertion failed
                // earlier.
                store.list("sessions").remove(active);
            }
        }
    }

    @Test
    public void unratedSessionOpensItsSummaryOncePerProcess() {
        // The static flag is reset so the seeded unrated session s2 opens its summary. The later
        // refresh must not open it again.
        DorviliaDashboardFragment.sessioSummaryPageShown = false;
        DorviliaDashboardActivity d = openDashboard();
        assertEquals("s2", started(SessionSummaryActivity.class).getStringExtra("sessionId"));

        fragment(d).onRefresh();
        // Polls until 1.5 s of real time pass, giving the refresh time to act before the queue of
        // started activities is drained.
        long until = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > until);
        Intent again;
        while ((again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertFalse(again.getComponent() != null && again.getComponent().getClassName().equals(SessionSummaryActivity.class.getName()));
        }
    }

    @Test
    public void schedulingOffOnFirstLoginAsksToTurnItOn() {
        // With scheduling off on a first login, the work of the started services shows a dialog.
        // Go to settings opens ScheduleActivity and clears the first-login flag.
        setProvider("enableScheduling", new JsonPrimitive(false));
        try {
            DorviliaDashboardActivity d = openDashboard();
            runStartedServices();
            waitFor(() -> inDialog(d, "Go to settings") != null);
            inDialog(d, "Go to settings").performClick();
            started(ScheduleActivity.class);
            assertFalse(prefs().getisFirstTimeLogin());
        } finally {
            setProvider("enableScheduling", new JsonPrimitive(true));
        }
    }

    @Test
    public void schedulingOffIsRemindedAfterSevenDaysOnly() {
        setProvider("enableScheduling", new JsonPrimitive(false));
        try {
            TestSupport.signInSeededProvider();
            prefs().saveisFirstTimeLogin(false);
            // The reminder date is stored as day/month/year text. Six days back shows no dialog.
            // Seven days back, after leaving and returning, shows it and resets the stored date to
            // today.
            SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");
            prefs().saveLastDisabledSchedule(day.format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(6))));
            DorviliaDashboardActivity d = DashboardTestSupport.launch();
            waitFor(() -> text(d, R.id.lastSsn_pacfyr_ctxv).equals("Priya Nair"));
            // One second of real time with no dialog is taken as showing that none will come.
            long until = System.currentTimeMillis() + 1000;
            waitFor(() -> System.currentTimeMillis() > until);
            assertNull(inDialog(d, "Go to settings"));

            prefs().saveLastDisabledSchedule(day.format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7))));
            DashboardTestSupport.leaveAndReturn();
            waitFor(() -> inDialog(d, "Go to settings") != null);
            assertEquals(Utility.getCurrentDate(), prefs().getLastDisabledSchedule());
        } finally {
            setProvider("enableScheduling", new JsonPrimitive(true));
        }
    }

    @Test
    public void missingPayoutAccountShowsTheFooterLeadingToPayoutSetUp() {
        // The account id is saved so the finally block can restore it.
        JsonElement account = provider().get("stripeAccountId");
        setProvider("stripeAccountId", JsonNull.INSTANCE);
        try {
            DorviliaDashboardActivity d = openDashboard();
            waitFor(() -> shown(d, R.id.footer));
            d.findViewById(R.id.footer).performClick();
            // The footer opens the in-app web screen on the payout set-up address.
            assertEquals(UtilityNetworkService.PAYOUT_URL, started(TermsOfUseActivity.class).getStringExtra("spurl"));
        } finally {
            setProvider("stripeAccountId", account);
        }
    }

    @Test
    public void unreadChatBadgeFollowsTheServerOnEachPoll() {
        DorviliaDashboardActivity d = openDashboard();
        waitFor(() -> text(d, R.id.unread_chat_ctxv).equals("2 unread messages"));
        // The unread object maps a user id to a count. Changing p1's entry changes what the next
        // poll reports.
        JsonObject unread = store.find("conversations", "cv1").getAsJsonObject("unread");
        synchronized (store) {
            unread.addProperty("p1", 1);
        }
        try {
            waitFor(() -> text(d, R.id.unread_chat_ctxv).equals("1 unread message"));
            // The stored badge is 3 with one unread chat message here, and 0 once the count
            // reaches 0.
            assertEquals(1 + 2, prefs().getBadgeValue().intValue());
            synchronized (store) {
                unread.addProperty("p1", 0);
            }
            waitFor(() -> !shown(d, R.id.unread_chat_ctxv));
            assertEquals(0, prefs().getBadgeValue().intValue());
            // A message sent from the customer's side of the conversation raises the provider's
            // count to one again on a later poll.
            ChatSide.send(ChatSide.join("c1", store.find("conversations", "cv1").get("twilioConversationId").getAsString()), "Running late");
            waitFor(() -> shown(d, R.id.unread_chat_ctxv) && text(d, R.id.unread_chat_ctxv).equals("1 unread message")); // the customer's text
        } finally {
            synchronized (store) {
                // Restores the seeded count of 2 unread for the provider.
                unread.addProperty("p1", 2);
            }
        }
    }
}

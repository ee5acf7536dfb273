/*
 * Checks the dashboard drawer and the background work that starts with the dashboard. Drawer
 * entries either swap the fragment in the content container or start an activity, which started()
 * waits for among the recorded starts. A connection helper sets the network state and broadcasts
 * the change; a network-check job is started by hand and must block drawer entries while offline.
 * The last test resets static chat and push state, feeds a token and checks the backend
 * installation. closeAll after each test finishes what was opened, so polling does not spill over
 * into the next test.
 */
package com.dorvilia.pacifyrproviderapp.home;

import static com.dorvilia.pacifyrproviderapp.TestSupport.backend;
import static com.dorvilia.pacifyrproviderapp.TestSupport.prefs;
import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static com.dorvilia.pacifyrproviderapp.home.DashboardTestSupport.inDialog;
import static com.dorvilia.pacifyrproviderapp.home.DashboardTestSupport.openDashboard;
import static com.dorvilia.pacifyrproviderapp.home.DashboardTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.dorvilia.pacifyrproviderapp.Fragment.AppointmentsTabViewFragment;
import com.dorvilia.pacifyrproviderapp.Fragment.DorviliaDashboardFragment;
import com.dorvilia.pacifyrproviderapp.Fragment.DorviliaSessionsFragment;
import com.dorvilia.pacifyrproviderapp.Fragment.PrescriptionListFragment;
import com.dorvilia.pacifyrproviderapp.Fragment.SupportFragment;
import com.dorvilia.pacifyrproviderapp.Payment.PayoutCardActivity;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.TestSupport;
import com.dorvilia.pacifyrproviderapp.activity.FAQWebViewActivity;
import com.dorvilia.pacifyrproviderapp.activity.ScheduleActivity;
import com.dorvilia.pacifyrproviderapp.home.account.AccountEditActivity;
import com.dorvilia.pacifyrproviderapp.home.account.DorviliaAccountFragment;
import com.dorvilia.pacifyrproviderapp.netconnectionlistener.CheckNetworkJob;
import com.dorvilia.pacifyrproviderapp.sign.RegisterCompleteWebActivity;
import com.dorvilia.pacifyrproviderapp.twiliochat.TwilioCoversationListActivity;
import com.dorvilia.pacifyrproviderapp.twiliochat.TwilioMainConversationsClient;
import com.dorvilia.pacifyrproviderapp.utils.AmazonSNSTokenHandler;
import com.dorvilia.pacifyrproviderapp.utils.PushMessagingService;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import pacifyr.backend.Store;

/** The drawer and what runs behind the dashboard: the connection gate, the chat client, push registration. */
@RunWith(RobolectricTestRunner.class)
public class DorviliaDashboardActivityTest {

    @After
    public void close() {
        DashboardTestSupport.closeAll();
    }

    /**
     * Pending fragment transactions run on the main looper, so it is idled before reading the
     * content container. Otherwise the previous fragment would be returned.
     */
    private static Class<?> content(DorviliaDashboardActivity d) {
        shadowOf(Looper.getMainLooper()).idle();
        return d.getSupportFragmentManager().findFragmentById(R.id.dorvilia_content_fragment).getClass();
    }

    /**
     * started skips other recorded starts and waits until one of the given class appears, so a
     * wrong screen only fails by timing out.
     */
    private static void open(DorviliaDashboardActivity d, int entry, Class<? extends Activity> screen) {
        d.findViewById(entry).performClick();
        started(screen);
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() {
        DorviliaDashboardActivity d = openDashboard();
        // These entries replace the content fragment in place, so they are checked through
        // content() rather than started().
        d.findViewById(R.id.account_rlay).performClick();
        assertEquals(DorviliaAccountFragment.class, content(d));
        d.findViewById(R.id.right_llay).performClick();
        // The arrow on the account header starts the edit screen instead of changing the fragment.
        started(AccountEditActivity.class);
        d.findViewById(R.id.mysessions_llay).performClick();
        assertEquals(DorviliaSessionsFragment.class, content(d));
        d.findViewById(R.id.Appointment_Layout).performClick();
        assertEquals(AppointmentsTabViewFragment.class, content(d));
        d.findViewById(R.id.mLinearLayoutPrescription).performClick();
        assertEquals(PrescriptionListFragment.class, content(d));
        d.findViewById(R.id.support_llay).performClick();
        assertEquals(SupportFragment.class, content(d));
        d.findViewById(R.id.dashboard_llay).performClick();
        assertEquals(DorviliaDashboardFragment.class, content(d));

        open(d, R.id.earnings_llay, EarningsActivity.class);
        open(d, R.id.schedule_llay, ScheduleActivity.class);
        open(d, R.id.mssages_llay, TwilioCoversationListActivity.class);
        open(d, R.id.policy_document_llay, PolicyDocumentActivity.class);
        open(d, R.id.FAQ_llay, FAQWebViewActivity.class);
        d.findViewById(R.id.payout_llay).performClick();
        // The payout screen gets the seeded provider's payout account id as an extra.
        assertEquals("acct_p1", started(PayoutCardActivity.class).getStringExtra("stripe_id"));
        d.findViewById(R.id.ResorceUpload_llay).performClick();
        // Only the end of the URL is checked, so the backend's root address may vary.
        assertTrue(started(RegisterCompleteWebActivity.class).getStringExtra("spurl").endsWith("/web/resources"));
        d.findViewById(R.id.logout_llay).performClick();
        // inDialog only looks at dialogs whose context leads back to d, so a dialog from another
        // activity cannot satisfy this.
        assertNotNull(inDialog(d, "Do you want to Sign out?"));
        // A US provider has no subscription entry; the customer list is always hidden.
        assertEquals(View.GONE, d.findViewById(R.id.subscription_llay).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.CustomerList_llay).getVisibility());
    }

    /**
     * Sets the active network on Robolectric's ConnectivityManager shadow and broadcasts
     * CONNECTIVITY_ACTION. The main looper is then idled so the receivers have run before the
     * method returns.
     */
    private static void connection(boolean connected) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offlineGateRefusesDrawerEntriesUntilTheConnectionIsBack() {
        DorviliaDashboardActivity d = openDashboard();
        // Job id 0 is taken from the scheduler, and its service component confirms the dashboard
        // scheduled CheckNetworkJob.
        Intent job = new Intent().setComponent(d.getSystemService(JobScheduler.class).getPendingJob(0).getService());
        assertEquals(CheckNetworkJob.class.getName(), job.getComponent().getClassName());
        // The test creates the job service and starts it itself; starting with a connection gives
        // a known state before going offline.
        CheckNetworkJob check = Robolectric.buildService(CheckNetworkJob.class).create().get();
        check.onStartJob(null);
        connection(true);

        connection(false);
        // isInternetAvailable and the dialog must both reflect the broadcast, since connection()
        // idles the looper first.
        assertFalse(d.isInternetAvailable());
        assertNotNull(inDialog(d, "No Internet connection!"));
        d.findViewById(R.id.schedule_llay).performClick();
        Intent next;
        // Every recorded start is drained and none may be the schedule screen. This also empties
        // the queue so the later open() only sees new starts.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertFalse(next.getComponent() != null && next.getComponent().getClassName().equals(ScheduleActivity.class.getName()));
        }

        connection(true);
        assertTrue(d.isInternetAvailable());
        open(d, R.id.schedule_llay, ScheduleActivity.class);
        // Stops the job that the test started itself.
        check.onStopJob(null);
    }

    @Test
    public void dashboardStartSetsUpTheChatClientAndRegistersThePushToken() {
        // These statics outlive a test, so they are reset to make the chat client and the push
        // installation start from nothing.
        TwilioMainConversationsClient.mConversationsClient = null;
        AmazonSNSTokenHandler.installationIsSuccess = false;
        TestSupport.signInSeededProvider();
        // The token is delivered before the dashboard opens, so the dashboard's start has a token
        // to register.
        Robolectric.buildService(PushMessagingService.class).create().get().onNewToken("fcm-token-1");
        DashboardTestSupport.launch();

        waitFor(() -> TwilioMainConversationsClient.getInstance() != null);
        assertFalse(prefs().getTWILIOAccessToken().isEmpty());
        Store store = backend().getStore();
        // Waits until an installation row links this exact token to provider p1, reading the store
        // under its lock on each check.
        waitFor(() -> {
            synchronized (store) {
                for (JsonObject i : store.list("installations")) {
                    if ("fcm-token-1".equals(i.get("devicetoken").getAsString()) && "p1".equals(i.get("userId").getAsString())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}

/*
 * Calls a customer back by video from the customer list and follows the call into the video
 * screen. The test runs the list's network request itself, taps the first row's video icon, and
 * then confirms the permission step and the dialog. It finds the session the backend created from
 * the video screen's SessionId extra. It checks the session's customer, provider, type and
 * callback kind, waits for billing to start, and then ends the call.
 */
package com.dorvilia.pacifyrproviderapp.home;

import static com.dorvilia.pacifyrproviderapp.TestSupport.backend;
import static com.dorvilia.pacifyrproviderapp.TestSupport.next;
import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.TestSupport;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.quickblox.activities.PermissionsActivity;
import com.dorvilia.pacifyrproviderapp.twilio.VideoActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pacifyr.backend.Store;

/** Calling a customer back from the customer list opens a session and joins its call. */
@RunWith(RobolectricTestRunner.class)
public class CallCustomerActivityTest {

    @Test
    public void videoCallBackJoinsANewSessionWithTheCustomer() {
        TestSupport.signInSeededProvider();
        CustomerListActivity list = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
        Intent load;
        // Started services are taken in order until the customer-list page request appears, and
        // any earlier ones are dropped. If that request is never started, the queue returns null
        // and getAction throws.
        do {
            load = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!NetworkService.ACTION_LIST_CUSTOMER_PAGI.equals(load.getAction()));
        // Robolectric only records started services, so the request is run here, synchronously on
        // the test thread.
        Robolectric.buildIntentService(NetworkService.class, load).create().handleIntent();
        RecyclerView rows = list.findViewById(R.id.customers_rcv);
        waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.video_imv).performClick();

        CallCustomerActivity call = next(list, CallCustomerActivity.class);
        // The static customer is read after the call screen starts, so it holds the customer whose
        // row was tapped.
        String customerId = CallCustomerActivity.CUSTOMER_DETAILS.getId();
        Intent permissions = shadowOf(call).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), permissions.getComponent().getClassName());
        // The default of true makes a missing extra fail the assertion, as it would for an
        // audio-only request.
        assertFalse("a video call asks for the camera too", permissions.getBooleanExtra("checkAudio", true));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_dtxv).performClick();
        // peek does not remove the intent, so next() below can still take the VideoActivity start.
        waitFor(() -> shadowOf(call).peekNextStartedActivity() != null
                && VideoActivity.class.getName().equals(shadowOf(call).peekNextStartedActivity().getComponent().getClassName()));
        VideoActivity video = next(call, VideoActivity.class);

        Store store = backend().getStore();
        JsonObject session;
        // The store is locked around every read, as the other tests do, because the backend
        // changes it while the app talks to it.
        synchronized (store) {
            session = store.find("sessions", video.getIntent().getStringExtra("SessionId"));
            assertEquals(customerId, session.get("userId").getAsString());
            assertEquals("p1", session.get("dorviliaId").getAsString());
            assertEquals("video", session.get("sessionType").getAsString());
            assertEquals("callback", session.get("type").getAsString());
        }
        // session is the object found in the store, so a billingStartTime that the backend adds
        // later shows up here.
        waitFor(() -> VideoActivity.isCallActive && session.has("billingStartTime"));
        video.findViewById(R.id.video_end_call).performClick();
        waitFor(() -> video.isFinishing());
    }
}

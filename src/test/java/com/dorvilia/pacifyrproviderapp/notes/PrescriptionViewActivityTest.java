/*
 * Tests writing a prescription for a finished session. A session for client "c2" with provider
 * "p1" is added straight to the backend store, its summary is opened, and the prescription screen
 * reached from it is filled and submitted. The store's "prescriptions" list is then searched by
 * the new session id to check the text, the client and that a PDF file name was recorded.
 */
package com.dorvilia.pacifyrproviderapp.notes;

import static com.dorvilia.pacifyrproviderapp.TestSupport.next;
import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.ServiceRunner;
import com.dorvilia.pacifyrproviderapp.TestSupport;
import com.dorvilia.pacifyrproviderapp.home.SessionSummaryActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pacifyr.backend.Store;

/** Writing the prescription of a finished session from its summary. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionViewActivityTest {

    @Test
    public void prescriptionWrittenOnTheSummaryIsStoredWithItsPdf() {
        Store store = TestSupport.backend().getStore();
        JsonObject s = new JsonObject();
        s.addProperty("userId", "c2");
        s.addProperty("dorviliaId", "p1");
        // A past start time from ServiceRunner.ago and a length in minutes give the summary a
        // session that is already over.
        s.addProperty("startTime", ServiceRunner.ago(4000));
        s.addProperty("minutes", 25);
        String id;
        synchronized (store) {
            // The store assigns the id. It is kept to open the summary and to find the
            // prescription afterwards.
            id = store.add("sessions", s).get("id").getAsString();
        }
        SessionSummaryActivity summary = com.dorvilia.pacifyrproviderapp.home.SessionSummaryActivityTest.open(ServiceRunner.signedInDashboard(), id);
        summary.findViewById(R.id.LinearLayout_Prescription).performClick();
        PrescriptionViewActivity view = next(summary, PrescriptionViewActivity.class);
        ((EditText) view.findViewById(R.id.etv_notes)).setText("Magnesium 200 mg at night.");
        view.findViewById(R.id.submit_notes).performClick();
        // The screen finishing marks the submit as done, so the store is read only after that.
        waitFor(view::isFinishing);
        synchronized (store) {
            // findFirst().get() throws if no prescription carries this session id, which fails the
            // test.
            JsonObject p = store.list("prescriptions").stream().filter(x -> id.equals(x.get("sessionId").getAsString())).findFirst().get();
            assertEquals("Magnesium 200 mg at night.", p.get("text").getAsString());
            assertEquals("c2", p.get("userId").getAsString());
            // Only the suffix is checked because the test cannot know the stored file name in
            // advance.
            assertTrue(p.get("prescriptionFile").getAsString().endsWith(".pdf"));
        }
    }
}

/*
 * Drives the dashboard's prescription list from start to finish. It first changes the backend
 * store: it blanks one customer's image and adds a prescription whose userId is "left". It then
 * signs in, opens the prescriptions entry and taps the view action on one customer's row. Finally
 * it reads the PDF file passed to PdfViewer through its intent. The store is changed before
 * sign-in, so the list the dashboard loads afterwards already holds these records.
 */
package com.dorvilia.pacifyrproviderapp.Fragment;

import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.ServiceRunner;
import com.dorvilia.pacifyrproviderapp.TestSupport;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.utility.PdfViewer;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The prescriptions I issued, and one opened as a PDF. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionListFragmentTest {

    @Test
    public void drawerPrescriptionsListsThemAndViewOpensThePdf() throws Exception {
        // Tomás has no photo: his row is bound all the same.
        TestSupport.backend().getStore().find("users", "c3").addProperty("image", "");
        // A prescription whose customer has left (the newest row): it is bound without a customer.
        JsonObject orphan = new JsonObject();
        orphan.addProperty("dorviliaId", "p1");
        orphan.addProperty("userId", "left");
        orphan.addProperty("text", "Rest.");
        TestSupport.backend().getStore().add("prescriptions", orphan);
        // signedInDashboard signs in through LoginActivity, builds the dashboard, runs the
        // services it started and waits until modelAllEmotions is loaded, so the drawer works from
        // here on.
        DorviliaDashboardActivity dashboard = ServiceRunner.signedInDashboard();
        dashboard.findViewById(R.id.mLinearLayoutPrescription).performClick();
        // The list view only exists once the click has been handled on the main looper, so waitFor
        // idles the looper in 100 ms steps until it appears.
        waitFor(() -> dashboard.findViewById(R.id.mRecyclerViewPrescriptions) != null);
        RecyclerView list = dashboard.findViewById(R.id.mRecyclerViewPrescriptions);
        // Waiting for two or more rows means the adapter has bound past a single row, so a failure
        // to bind the row without a customer would show up here.
        waitFor(() -> list.getChildCount() >= 2);
        // withText searches depth-first for a TextView whose text equals the name exactly; its
        // parent is the row layout that holds the view button.
        View row = TestSupport.withText(list, "Tomás Ortega");
        ((View) row.getParent()).findViewById(R.id.mTextView_View_pres).performClick();
        // This next skips screens the dashboard started on its own, such as a session summary,
        // until a PdfViewer start is queued.
        PdfViewer viewer = ServiceRunner.next(dashboard, PdfViewer.class);
        assertEquals("Prescription", ((TextView) viewer.findViewById(R.id.title_txv)).getText().toString());
        File pdf = (File) viewer.getIntent().getSerializableExtra("file");
        // ISO-8859-1 maps each byte to exactly one char, so the binary PDF decodes without error
        // and its text can be searched.
        String text = new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1");
        // "%PDF" is the header every PDF file begins with; the drug name shows that the
        // prescription's content was written into the file.
        assertTrue(text.startsWith("%PDF") && text.contains("Melatonin 3 mg"));
    }
}

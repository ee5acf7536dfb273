/*
 * Tests the profile-completion screen for a signed-in US provider, which needs insurance
 * documents, a state and accepted terms before it submits. Uploaded documents reach it through the
 * static DorviliaRequestAccessActivity.documentInsuranceList, which is filled by the upload and
 * read back after the terms screen is paused and resumed. Because the list is static, it is reset
 * before each test. pickState drives the states dialog. The main test checks the saved user "p1"
 * in the store and downloads the file back from the server, and the other walks through the submit
 * checks in the order the screen applies them.
 */
package com.dorvilia.pacifyrproviderapp.sign;

import static com.dorvilia.pacifyrproviderapp.TestSupport.next;
import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.TestSupport;
import com.dorvilia.pacifyrproviderapp.Fragment.StatesDialog;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.model.ModelDorviliaDocuments;
import com.dorvilia.pacifyrproviderapp.model.State;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import pacifyr.backend.Store;

/**
 * A US provider completes the profile with states, insurance documents (UploadActivity,
 * upload/file) and the terms. Nothing in the app starts DorviliaTermsPolicyActivity (its only
 * caller, DorviliaDashboardFragment.checkInsurancesAddedOrNot, is never called), so tests start it.
 */
@RunWith(RobolectricTestRunner.class)
public class DorviliaTermsPolicyActivityTest {

    @Before
    public void signIn() {
        // The static list keeps its value between tests in the same process, so it is cleared
        // before signing in.
        DorviliaRequestAccessActivity.documentInsuranceList = null;
        TestSupport.signInSeededProvider();
        // Signing in starts a screen on the application. The wait lets that happen and the queue
        // is then cleared, so later peeks only see screens started by the test's own clicks.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static void pickState(DorviliaTermsPolicyActivity terms, String name) {
        terms.findViewById(R.id.layout_states).performClick();
        // The dialog is added as a fragment tagged with StatesDialog's simple name, so the lookup
        // waits until that tag exists.
        waitFor(() -> terms.getSupportFragmentManager().findFragmentByTag(StatesDialog.class.getSimpleName()) != null);
        DialogFragment dialog = (DialogFragment) terms.getSupportFragmentManager().findFragmentByTag(StatesDialog.class.getSimpleName());
        ListView list = dialog.getDialog().findViewById(R.id.list_states);
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row view is made by the adapter for its position and then clicked, which runs
            // that row's own click handling. Every row whose State name matches is clicked.
            if (name.equals(((State) rows.getItem(i)).getName())) rows.getView(i, null, list).performClick();
        }
        // Submitting the dialog hands the picked states to the screen.
        dialog.getDialog().findViewById(R.id.submit_ctxv).performClick();
    }

    @Test
    public void uploadedInsuranceStatesAndTermsAreSaved() throws Exception {
        // The controller is kept so the screen can be paused and resumed after the upload.
        ActivityController<DorviliaTermsPolicyActivity> controller = Robolectric.buildActivity(DorviliaTermsPolicyActivity.class).setup();
        DorviliaTermsPolicyActivity terms = controller.get();
        pickState(terms, "Texas");

        terms.findViewById(R.id.button_add_document).performClick();
        UploadActivity upload = next(terms, UploadActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The add-document button exists only once the upload screen has laid out its row, so the
        // wait comes before the click.
        waitFor(() -> upload.findViewById(R.id.add_document_imv) != null);
        upload.findViewById(R.id.add_document_imv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        File pdf = File.createTempFile("insurance", ".pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 insurance".getBytes());
        // Choosing chooser item 0 started a picker for a result, and its own intent is used to
        // return the temp PDF as data.
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        upload.findViewById(R.id.right_txv).performClick();
        waitFor(upload::isFinishing);
        // right_txv sends the picked file. After the screen finishes, the static list's first
        // entry holds the stored file name that is checked below.
        String fileName = DorviliaRequestAccessActivity.documentInsuranceList.get(0).getFileName();

        // Pausing and resuming lets the terms screen pick up the document list filled by the
        // upload.
        controller.pause().resume();
        // Clearing drops the UploadActivity start, so the wait below can only end on the screen
        // the submit starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        terms.findViewById(R.id.checkbox_accept).performClick();
        terms.findViewById(R.id.submit_ctxv).performClick();
        waitFor(() -> shadowOf(terms).peekNextStartedActivity() != null);
        next(terms, DorviliaDashboardActivity.class);
        Store store = TestSupport.backend().getStore();
        synchronized (store) {
            JsonObject me = store.find("users", "p1");
            // The saved user holds that file name in the first insurance entry's documents, along
            // with the picked state and the accepted terms.
            assertEquals(fileName, me.getAsJsonArray("insurance").get(0).getAsJsonObject().getAsJsonArray("documents").get(0).getAsString());
            assertEquals("Texas", me.getAsJsonArray("states").get(0).getAsString());
            assertTrue(me.get("termsAccepted").getAsBoolean());
        }
        // The file is fetched from the server's files/ path and must match the bytes written
        // before the upload.
        try (java.io.InputStream in = new java.net.URL(TestSupport.backend().rootUrl() + "files/" + fileName).openStream()) {
            assertEquals("%PDF-1.4 insurance", new String(in.readAllBytes()));
        }
    }

    @Test
    public void missingDocumentsStatesOrTermsStopTheSubmit() {
        DorviliaTermsPolicyActivity terms = Robolectric.buildActivity(DorviliaTermsPolicyActivity.class).setup().get();
        terms.findViewById(R.id.submit_ctxv).performClick();
        // With no documents the first check fails, and its toast is the only message.
        assertEquals("Please upload insurance documents", ShadowToast.getTextOfLatestToast());

        ModelDorviliaDocuments uploaded = new ModelDorviliaDocuments();
        uploaded.setFileName("file-1.pdf");
        uploaded.setUploaded(true);
        // A list with one entry marked as uploaded passes the document check without going through
        // UploadActivity.
        DorviliaRequestAccessActivity.documentInsuranceList = new ArrayList<>();
        DorviliaRequestAccessActivity.documentInsuranceList.add(uploaded);
        terms.findViewById(R.id.submit_ctxv).performClick();
        assertEquals("Please select a state", ShadowToast.getTextOfLatestToast());

        pickState(terms, "Ohio");
        // With documents and a state in place, only the terms check is left, and it reports its
        // error on an EditText rather than in a toast.
        terms.findViewById(R.id.submit_ctxv).performClick();
        assertEquals("Please accept our terms of use, privacy policy and BAA",
                String.valueOf(((EditText) terms.findViewById(R.id.terms_of_use_cbox_err)).getError()));
        // The wait has a condition that already holds and runs before the absence check, which
        // cannot itself be waited on.
        waitFor(() -> true);
        assertNull(shadowOf(terms).peekNextStartedActivity());
    }
}

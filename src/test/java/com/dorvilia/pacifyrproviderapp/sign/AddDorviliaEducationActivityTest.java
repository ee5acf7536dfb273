/*
 * Tests adding an education entry from the account edit screen, including the document upload it
 * requires, and the profile save that follows. The test routes every screen change by hand: the
 * edit screen's started intent builds AddDorviliaEducationActivity, that screen's started intent
 * builds UploadActivity, and each result is delivered back to the screen that asked with
 * receiveResult. uploadPdf is public and static, so it can drive any UploadActivity through the
 * same chooser-and-send steps.
 */
package com.dorvilia.pacifyrproviderapp.sign;

import static com.dorvilia.pacifyrproviderapp.TestSupport.click;
import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.home.account.AccountEditActivity;
import com.dorvilia.pacifyrproviderapp.home.account.AccountEditActivityTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

/** Education: an entry with an uploaded document goes back to the edit screen and is saved. */
@RunWith(RobolectricTestRunner.class)
public class AddDorviliaEducationActivityTest {

    private static void pickYear(View field) {
        // Opening the year field shows a dialog, and pressing its save without scrolling keeps the
        // year it opened on. The final check expects that to be the current year at both ends.
        field.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save_ctxv).performClick();
    }

    /** Picks a PDF in UploadActivity's chooser and sends it; the screen closes with RESULT_OK. */
    public static void uploadPdf(UploadActivity upload) throws Exception {
        // Camera and storage permissions are granted before the chooser opens, so picking a file
        // does not depend on any permission prompt.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView files = upload.findViewById(R.id.files_rcv);
        // Idling the main looper lets the RecyclerView lay out its rows. Without it,
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        // The add-document button sits in the last row, so the adapter's count minus one finds it
        // even when earlier rows exist.
        files.findViewHolderForAdapterPosition(files.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.add_document_imv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Choosing item 0 of the chooser starts a file picker for a result, and the picker's
        // intent must ask for PDFs.
        Intent picker = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals("application/pdf", picker.getType());
        File pdf = File.createTempFile("document", ".pdf");
        // Writes a small file starting with a PDF header, and returns its file URI to the upload
        // screen as the picker's result.
        Files.write(pdf.toPath(), "%PDF-1.4 document".getBytes());
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        // Pressing the view labelled "Upload" sends the file. The screen finishing with RESULT_OK
        // marks the upload as accepted.
        click(upload, "Upload");
        waitFor(upload::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
    }

    @Test
    public void educationWithADocumentIsHandedBackAndSaved() throws Exception {
        AccountEditActivity edit = AccountEditActivityTest.openEdit();
        edit.findViewById(R.id.add_education_ctxv).performClick();
        ShadowActivity.IntentForResult toEducation = shadowOf(edit).getNextStartedActivityForResult();
        // The add screen is built from the exact intent the edit screen started, so its result can
        // be routed back later with that intent.
        AddDorviliaEducationActivity add = Robolectric.buildActivity(AddDorviliaEducationActivity.class, toEducation.intent).setup().get();

        add.findViewById(R.id.add_education_btn).performClick();
        View form = add.popuPView;
        ((EditText) form.findViewById(R.id.collage_edt)).setText("Reed College");
        ((EditText) form.findViewById(R.id.location_edt)).setText("Portland");
        pickYear(form.findViewById(R.id.from_ctxv));
        pickYear(form.findViewById(R.id.to_ctxv));
        form.findViewById(R.id.save_rlay).performClick();
        // Saving before any document is attached must stop with this error on the form.
        assertEquals("Please upload your education documents", ((EditText) form.findViewById(R.id.education_err)).getError().toString());

        // The document: a PDF picked in UploadActivity and sent to upload/file.
        form.findViewById(R.id.TextView_Upload).performClick();
        ShadowActivity.IntentForResult toUpload = shadowOf(add).getNextStartedActivityForResult();
        // Permissions are granted before setup(), because the upload screen is created on the next
        // line.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, toUpload.intent).setup().get();
        uploadPdf(upload);
        // The upload's result reaches the add screen with no data intent; only RESULT_OK is passed
        // on.
        shadowOf(add).receiveResult(toUpload.intent, Activity.RESULT_OK, null);

        // The second save passes now that a document exists, and the "Save" click then closes the
        // add screen with RESULT_OK.
        form.findViewById(R.id.save_rlay).performClick();
        click(add, "Save");
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The add screen's result intent carries the new entry back. The edit list shows two
        // entries because the account opened by openEdit already has one, so the new entry lands
        // at index 1.
        shadowOf(edit).receiveResult(toEducation.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals(2, ((RecyclerView) edit.findViewById(R.id.education_rcv)).getAdapter().getItemCount());

        edit.findViewById(R.id.right_llay).performClick();
        // right_llay saves the profile. The wait reads the provider record again until the
        // server's education array also holds two entries.
        waitFor(() -> AccountEditActivityTest.provider().getAsJsonArray("education").size() == 2);
        JsonObject added = AccountEditActivityTest.provider().getAsJsonArray("education").get(1).getAsJsonObject();
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        assertEquals("Reed College", added.get("title").getAsString());
        assertEquals("Portland", added.get("location").getAsString());
        // Both year fields kept their current-year default, so the duration is that year, " - ",
        // and the same year again.
        assertEquals(year + " - " + year, added.get("duration").getAsString());
        String document = added.getAsJsonArray("documents").get(0).getAsString();
        // Only the suffix is checked because the stored document name is not known to the test.
        assertTrue(document.endsWith(".pdf"));
    }
}

/*
 * Tests the notes screen of a past session, reached from the signed-in dashboard through that
 * session's detail, against the backend's store. openNotesOfYesterdaysSession drives the
 * navigation for session "s3", and noteOf reads the saved text back from the store's "notes" list.
 * Each test edits the field on the screen and then compares it with what the store holds.
 */
package com.dorvilia.pacifyrproviderapp.notes;

import static com.dorvilia.pacifyrproviderapp.TestSupport.next;
import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.ServiceRunner;
import com.dorvilia.pacifyrproviderapp.TestSupport;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.home.LastSessionActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pacifyr.backend.Store;

/** A session's notes, opened from its detail. */
@RunWith(RobolectricTestRunner.class)
public class NotesActivityTest {

    /**
     * Returns the text of the first note whose sessionId matches, or null when none does. The
     * store is locked while its list is walked, as every store access in these tests is.
     */
    private static String noteOf(String sessionId) {
        Store store = TestSupport.backend().getStore();
        synchronized (store) {
            for (JsonObject n : store.list("notes")) {
                if (sessionId.equals(n.get("sessionId").getAsString())) return n.get("text").getAsString();
            }
        }
        return null;
    }

    private static NotesActivity openNotesOfYesterdaysSession() {
        DorviliaDashboardActivity dashboard = ServiceRunner.signedInDashboard();
        LastSessionActivity.start(dashboard, "s3", true);
        LastSessionActivity detail = ServiceRunner.next(dashboard, LastSessionActivity.class);
        detail.findViewById(R.id.notesLayout).performClick();
        return next(detail, NotesActivity.class);
    }

    @Test
    public void notesShowAndAnEditIsSaved() {
        NotesActivity notes = openNotesOfYesterdaysSession();
        EditText text = notes.findViewById(R.id.etv_notes);
        // The field fills in asynchronously, so the edit waits until the stored text appears and
        // the append below then builds on it.
        waitFor(() -> text.getText().toString().startsWith("Keeps a sleep diary"));
        text.setText(text.getText() + " Try a wind-down routine.");
        notes.findViewById(R.id.submit_notes).performClick();
        // Submitting closes the screen once the save is done, so the store is read only after the
        // screen is finishing.
        waitFor(notes::isFinishing);
        assertEquals("Keeps a sleep diary. Review it next time. Try a wind-down routine.", noteOf("s3"));
    }

    @Test
    public void emptyNoteIsNotSent() {
        NotesActivity notes = openNotesOfYesterdaysSession();
        EditText text = notes.findViewById(R.id.etv_notes);
        waitFor(() -> text.getText().length() > 0);
        text.setText("  ");
        notes.findViewById(R.id.submit_notes).performClick();
        assertEquals("Add notes!", text.getError().toString());
        assertFalse(notes.isFinishing());
        // The first 41 characters are exactly "Keeps a sleep diary. Review it next time." (20 plus
        // 21). The check holds whatever follows, and it shows the blank text did not replace the
        // note.
        assertEquals("Keeps a sleep diary. Review it next time.", noteOf("s3").substring(0, 41));
    }
}

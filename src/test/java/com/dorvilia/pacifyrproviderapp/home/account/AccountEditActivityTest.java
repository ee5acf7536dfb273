/*
 * Opens AccountEditActivity the way a user does, through the drawer's Account entry and then edit,
 * and checks saves against backend user p1. One test edits the name, the about text and the price,
 * picks French in the LanguagesDialog fragment, and expects the store to hold those values and the
 * screen to finish. The other test removes p1's certification, expects the certification error and
 * then the education error, and checks that nothing was saved. Its finally block puts the
 * certification back so later tests see the seeded user.
 */
package com.dorvilia.pacifyrproviderapp.home.account;

import static com.dorvilia.pacifyrproviderapp.TestSupport.next;
import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.Fragment.LanguagesDialog;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.TestSupport;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.home.Drawer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pacifyr.backend.Store;

/**
 * Editing the profile from Account → edit, and the checks the save makes.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountEditActivityTest {

    /**
     * Waits until the account screen shows a profile name, i.e. has loaded, before tapping edit;
     * Drawer.started then skips any other activities the dashboard opened meanwhile.
     */
    public static AccountEditActivity openEdit() {
        DorviliaDashboardActivity dashboard = Drawer.open();
        Drawer.tap(dashboard, R.id.account_rlay);
        waitFor(() -> dashboard.findViewById(R.id.profile_name_ctxv) != null
                && ((TextView) dashboard.findViewById(R.id.profile_name_ctxv)).length() > 0);
        dashboard.findViewById(R.id.right_llay).performClick();
        return Drawer.started(dashboard, AccountEditActivity.class);
    }

    /**
     * Deep copy taken under the store lock, so assertions read a stable snapshot.
     */
    public static JsonObject provider() {
        Store store = TestSupport.backend().getStore();
        synchronized (store) {
            return store.find("users", "p1").deepCopy();
        }
    }

    private static String text(AccountEditActivity edit, int id) {
        return ((TextView) edit.findViewById(id)).getText().toString();
    }

    @Test
    public void editedNameAboutPriceAndLanguageAreSaved() {
        AccountEditActivity edit = openEdit();
        assertEquals("Maya Lindqvist", text(edit, R.id.profile_name_cedt));
        ((EditText) edit.findViewById(R.id.profile_name_cedt)).setText("Maya Lind");
        ((EditText) edit.findViewById(R.id.aboutme_cedt)).setText("Counselor for adults.");
        ((EditText) edit.findViewById(R.id.cost_cedt)).setText("75");

        // Focusing the language field opens the dialog; idling lets its fragment transaction
        // finish so findFragmentByTag can find it.
        edit.findViewById(R.id.Addlanguage).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        LanguagesDialog dialog = (LanguagesDialog) edit.getSupportFragmentManager().findFragmentByTag("LanguagesDialog");
        ListView rows = dialog.getView().findViewById(R.id.list_states);
        // Pins row 3 as French, so a reordered list fails here instead of quietly picking another
        // language.
        assertEquals("French", ((TextView) rows.getAdapter().getView(3, null, rows)).getText().toString());
        rows.getAdapter().getView(3, null, rows).performClick();
        assertEquals("Selected: French", ((TextView) dialog.getView().findViewById(R.id.text_selected)).getText().toString());
        dialog.getView().findViewById(R.id.submit_ctxv).performClick();
        assertEquals("French", text(edit, R.id.Addlanguage));

        edit.findViewById(R.id.right_llay).performClick();
        // "Maya Lind" must be stored split at the space into firstName "Maya" and lastName "Lind";
        // the changed last name marks the save as done.
        waitFor(() -> "Lind".equals(provider().get("lastName").getAsString()));
        JsonObject saved = provider();
        assertEquals("Maya", saved.get("firstName").getAsString());
        assertEquals("Counselor for adults.", saved.get("description").getAsString());
        assertEquals(75, saved.get("price").getAsInt());
        // Languages are replaced, not appended: the seeded "English, Spanish" becomes just
        // ["French"].
        assertEquals("[\"French\"]", saved.get("languages").toString());
        // Education was not touched and keeps its single entry.
        assertEquals(1, saved.getAsJsonArray("education").size());
        waitFor(edit::isFinishing);
    }

    @Test
    public void saveWantsEducationAndACertificate() {
        Store store = TestSupport.backend().getStore();
        JsonArray certification;
        synchronized (store) {
            // JsonObject.remove returns the removed array, which is kept so the finally block can
            // restore it.
            certification = store.find("users", "p1").remove("certification").getAsJsonArray();
        }
        try {
            AccountEditActivity edit = openEdit();
            edit.findViewById(R.id.right_llay).performClick();
            // Only the certification is missing at this point, so its error appears first.
            assertEquals("Please choose your certification", ((EditText) edit.findViewById(R.id.certificates_err)).getError().toString());

            RecyclerView education = edit.findViewById(R.id.education_rcv);
            // Idling lays out the education rows, so the view holder at position 0 exists to be
            // removed.
            shadowOf(Looper.getMainLooper()).idle();
            education.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.removeEducation).performClick();
            assertEquals(0, education.getAdapter().getItemCount());
            edit.findViewById(R.id.right_llay).performClick();
            assertEquals("Please choose your education", ((EditText) edit.findViewById(R.id.education_err)).getError().toString());
            // Advances the main looper clock by a second so that any delayed save would have run,
            // then checks the store still holds the old data.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            assertEquals(1, provider().getAsJsonArray("education").size());
            assertNull(provider().get("certification"));
        } finally {
            synchronized (store) {
                store.find("users", "p1").add("certification", certification);
            }
        }
    }
}

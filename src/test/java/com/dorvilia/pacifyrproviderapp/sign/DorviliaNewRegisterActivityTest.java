/*
 * Tests the provider sign-up form opened from the sign screen's "Sign up" button. A valid request
 * is stored on the backend and opens the completion screen, while bad input is flagged and nothing
 * is sent. send fills every field and presses the request button, request looks up a stored
 * sign-up by phone, dialogShows searches the shown dialogs for a text, and red tells from a
 * field's background whether it is marked as wrong. Other tests in this package call openForm and
 * dialogShows.
 */
package com.dorvilia.pacifyrproviderapp.sign;

import static com.dorvilia.pacifyrproviderapp.TestSupport.next;
import static com.dorvilia.pacifyrproviderapp.TestSupport.prefs;
import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static com.dorvilia.pacifyrproviderapp.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.TestSupport;
import com.google.gson.JsonObject;
import com.melvavia.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pacifyr.backend.Store;

/** The sign-up form sends a provider access request; the mistakes its code checks for. */
@RunWith(RobolectricTestRunner.class)
public class DorviliaNewRegisterActivityTest {

    static DorviliaNewRegisterActivity openForm() {
        // The form's listener re-selects the chosen item; as on a device, only a change fires it.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The sign screen is built only after the property is set, so the form it opens already
        // uses real spinner selection.
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        TestSupport.click(sign, "Sign up");
        return next(sign, DorviliaNewRegisterActivity.class);
    }

    /**
     * Sets every field, with the last name fixed to "Okafor", then clicks the request button. Each
     * call rewrites all the fields, so a test can change one value per call.
     */
    static void send(Activity form, String first, String email, String phone, boolean terms) {
        ((EditText) form.findViewById(R.id.name_txv)).setText(first);
        ((EditText) form.findViewById(R.id.Second_name_txv)).setText("Okafor");
        ((EditText) form.findViewById(R.id.email_txv)).setText(email);
        ((EditText) form.findViewById(R.id.phone_cedit)).setText(phone);
        ((CheckBox) form.findViewById(R.id.terms_of_use_cbox)).setChecked(terms);
        form.findViewById(R.id.request_rlay).performClick();
    }

    static JsonObject request(String phone) {
        Store store = TestSupport.backend().getStore();
        synchronized (store) {
            for (JsonObject q : store.list("signupRequests")) {
                // Matches the stored phoneNumber exactly, and that stored number carries the
                // country code: the typed "5550142" is expected as "+15550142". Returns null if no
                // request matches.
                if (phone.equals(q.get("phoneNumber").getAsString())) return q;
            }
        }
        return null;
    }

    static boolean dialogShows(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing count, and the text is searched for anywhere in the
            // dialog's view tree.
            if (d.isShowing() && withText(d.getWindow().getDecorView(), text) != null) return true;
        }
        return false;
    }

    private static boolean red(Activity a, int id) {
        // A field counts as red when its background was inflated from edittext_red_curve.
        // Robolectric's drawable shadow records the resource id it was created from.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.edittext_red_curve;
    }

    @Test
    public void requestReachesServerAndCompletionScreenOpens() {
        DorviliaNewRegisterActivity form = openForm();
        send(form, "Ada", "ada@mail.test", "5550142", true);
        // The request goes to the server before anything opens, so the test waits for a started
        // screen rather than checking at once.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        DorviliaNewRegisterCompleteActivity done = next(form, DorviliaNewRegisterCompleteActivity.class);
        // The completion screen shows the first name with a leading space.
        assertEquals(" Ada", ((TextView) done.findViewById(R.id.PersonFirstName)).getText().toString());
        JsonObject req = request("+15550142");
        assertEquals("ada@mail.test", req.get("email").getAsString());
        assertEquals("US", req.get("country").getAsString());
        // The token stored with the request must also be saved in prefs under RegisterToken; the
        // completion flow reads it from there.
        assertEquals(req.get("token").getAsString(), prefs().getSharedString(Constants.RegisterToken, ""));
    }

    @Test
    public void mistakesAreShownAndNothingIsSent() {
        DorviliaNewRegisterActivity form = openForm();
        send(form, "", "bo@mail.test", "5550143", true);
        assertTrue(red(form, R.id.name_txv));
        send(form, "Bo", "not-an-email", "5550143", true);
        // Fixing the name clears its red mark even while the email is still wrong, so each press
        // checks every field again.
        assertFalse(red(form, R.id.name_txv));
        assertTrue(red(form, R.id.email_txv));
        send(form, "Bo", "bo@mail.test", "12", true);
        assertTrue(red(form, R.id.LinearLayout_Phone));
        send(form, "Bo", "bo@mail.test", "5550143", false);
        View termsError = form.findViewById(R.id.TextView_terms_Errorr);
        assertTrue(termsError.isShown());
        // The terms error uses the non_indian_terms_and_policy string, which matches the US
        // country a request from this form carries.
        assertEquals(form.getString(R.string.non_indian_terms_and_policy), ((TextView) termsError).getText().toString());
        // The wait has a condition that already holds and runs before the checks below, which test
        // for absence and so cannot be waited on directly.
        waitFor(() -> true);
        // After the four failed attempts, no request with this number may exist and no screen may
        // have started.
        assertEquals(null, request("+15550143"));
        assertEquals(null, shadowOf(form).peekNextStartedActivity());
    }

    @Test
    public void registeredNumberIsRefusedWithServerMessage() {
        DorviliaNewRegisterActivity form = openForm();
        send(form, "Maya", "maya@mail.test", TestSupport.PROVIDER_NUMBER, true);
        // The server's refusal appears as a dialog with its message. No screen opens and no token
        // is saved.
        waitFor(() -> dialogShows("This phone number is already registered. Please sign in."));
        assertEquals(null, shadowOf(form).peekNextStartedActivity());
        assertEquals("", prefs().getSharedString(Constants.RegisterToken, ""));
    }
}

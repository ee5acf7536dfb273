/*
 * Checks the drawer's payout entry against the provider's stored stripeAccountId. With the seeded
 * account, the card screen shows the masked number and the holder, and links to the payout web
 * page. With no account, a TermsOfUseActivity opens on that page directly. With an unknown id, the
 * card screen closes with a toast. setAccount edits user p1 under the store's lock and remembers
 * the original value, which restore puts back after each test so later tests see the seeded
 * account.
 */
package com.dorvilia.pacifyrproviderapp.Payment;

import static com.dorvilia.pacifyrproviderapp.TestSupport.next;
import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.TestSupport;
import com.dorvilia.pacifyrproviderapp.activity.TermsOfUseActivity;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.home.Drawer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pacifyr.backend.Store;

/** Payout shows the provider's payout account, or the onboarding page without one. */
@RunWith(RobolectricTestRunner.class)
public class PayoutCardActivityTest {

    /**
     * This keeps the original value only, because it is captured on the first setAccount call and
     * never overwritten by later calls.
     */
    private JsonElement account;

    private void setAccount(JsonElement value) {
        Store store = TestSupport.backend().getStore();
        synchronized (store) {
            JsonObject p1 = store.find("users", "p1");
            if (account == null) {
                account = p1.get("stripeAccountId");
            }
            // Gson's JsonObject.add stores a null value as JsonNull, so setAccount(null) leaves
            // the key present but with a JSON null value.
            p1.add("stripeAccountId", value);
        }
    }

    @After
    public void restore() {
        // A null value means setAccount was never called, or p1 had no stripeAccountId, so there
        // is nothing to put back.
        if (account != null) {
            setAccount(account);
        }
    }

    private static DorviliaDashboardActivity tapPayout() {
        DorviliaDashboardActivity dashboard = Drawer.open();
        Drawer.tap(dashboard, R.id.payout_llay);
        return dashboard;
    }

    private static String loaded(TermsOfUseActivity page) {
        // The WebView shadow records the last URL passed to loadUrl; the tests compare it with the
        // server's root URL plus "web/payout".
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void accountIsShownWithItsDashboardLink() {
        PayoutCardActivity card = Drawer.started(tapPayout(), PayoutCardActivity.class);
        // The masked number only appears after the account details come back from the server, so
        // the main looper is idled until it does.
        waitFor(() -> "***6789".equals(((TextView) card.findViewById(R.id.card_number)).getText().toString()));
        assertEquals("Maya Lindqvist", ((TextView) card.findViewById(R.id.cardType)).getText().toString());
        card.findViewById(R.id.card_url).performClick();
        TermsOfUseActivity page = next(card, TermsOfUseActivity.class);
        assertEquals(TestSupport.backend().rootUrl() + "web/payout", loaded(page));
    }

    @Test
    public void withoutAnAccountTheOnboardingPageOpens() {
        setAccount(null);
        TermsOfUseActivity page = Drawer.started(tapPayout(), TermsOfUseActivity.class);
        assertEquals("Payout", ((TextView) page.findViewById(R.id.title_txv)).getText().toString());
        assertEquals(TestSupport.backend().rootUrl() + "web/payout", loaded(page));
    }

    @Test
    public void unknownAccountClosesWithAMessage() {
        setAccount(new com.google.gson.JsonPrimitive("acct_gone"));
        PayoutCardActivity card = Drawer.started(tapPayout(), PayoutCardActivity.class);
        // The screen finishes itself after the lookup fails; waiting on isFinishing lets the toast
        // be read afterwards.
        waitFor(card::isFinishing);
        assertEquals("Card Details not found !", ShadowToast.getTextOfLatestToast());
    }
}

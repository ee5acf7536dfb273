/*
 * Drives PaymentActivity, AddCreditCardActivity and EditCardActivity, checking the messages they
 * show and that the store's cards collection stays empty. PaidStripe.pay switches whether Stripe
 * payments go through; one test turns it on, and the @After method sets it back to false after
 * every test so that setting does not leak into the next test.
 */
package com.dorvilia.pacifyrproviderapp.home;

import static com.dorvilia.pacifyrproviderapp.TestSupport.next;
import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dorvilia.pacifyrproviderapp.Dialogs;
import com.dorvilia.pacifyrproviderapp.Payment.AddCreditCardActivity;
import com.dorvilia.pacifyrproviderapp.Payment.EditCardActivity;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.TestSupport;
import com.stripe.android.PaidStripe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pacifyr.backend.Store;

/**
 * The card screens, reached only from the customer-side payment prompt. Without a saved
 * card PaymentActivity offers to add one; the unpaid Stripe stand-in refuses the card. A card
 * is edited by removing the saved one and saving the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    @After
    public void unpaid() {
        PaidStripe.pay(false);
    }

    @Test
    public void addingACardIsRefusedByTheUnpaidStripe() {
        TestSupport.signInSeededProvider();
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        View add = payment.findViewById(R.id.credict_card_ctxv);
        // Add link visible and card list gone means the screen has finished checking and found no
        // saved card.
        waitFor(() -> add.getVisibility() == View.VISIBLE && payment.findViewById(R.id.card_rcv).getVisibility() == View.GONE);
        add.performClick();
        AddCreditCardActivity card = next(payment, AddCreditCardActivity.class);
        card.findViewById(R.id.save_rlay).performClick();
        // Saving with empty fields is refused on the spot, so the toast can be read right after
        // the click with no wait.
        assertEquals("Invalid Card", ShadowToast.getTextOfLatestToast());
        ((EditText) card.findViewById(R.id.card_number_edt)).setText("4242424242424242");
        ((EditText) card.findViewById(R.id.card_month_edt)).setText("12");
        ((EditText) card.findViewById(R.id.card_year_edt)).setText("2030");
        ((EditText) card.findViewById(R.id.card_cvv_edt)).setText("123");
        card.findViewById(R.id.save_rlay).performClick();
        // With the fields filled, the refusal comes later from the payment step, so the toast is
        // awaited.
        waitFor(() -> "The payment could not be processed.".equals(ShadowToast.getTextOfLatestToast()));
        Store store = TestSupport.backend().getStore();
        synchronized (store) {
            assertTrue(store.list("cards").isEmpty());
        }
    }

    @Test
    public void aCardTheServerCannotRemoveIsNotReplaced() {
        TestSupport.signInSeededProvider();
        PaidStripe.pay(true);
        // Builds the edit screen directly, with the saved card's number and expiry passed as
        // intent extras.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), EditCardActivity.class)
                .putExtra("number", "4242").putExtra("expiry", "12/2030");
        EditCardActivity card = Robolectric.buildActivity(EditCardActivity.class, edit).setup().get();
        ((EditText) card.findViewById(R.id.card_cedt)).setText("4242424242424242");
        ((EditText) card.findViewById(R.id.cvv_cedt)).setText("123");
        // With Stripe paying, a failure can only come from removing the old card; the error dialog
        // and the still-empty cards list show that the new card was not saved in its place.
        card.findViewById(R.id.right_txv).performClick();
        Dialogs.waitShown("Error occurred. Please try again.");
        Store store = TestSupport.backend().getStore();
        synchronized (store) {
            assertTrue(store.list("cards").isEmpty());
        }
    }
}

/*
 * Exercises membership plans from the drawer: signing in with the second country entry so the
 * Subscription entry is visible, ticking a plan, and entering a card on AddSubscriptionActivty.
 * PaidStripe refuses payment unless pay(true) is set. One test shows a refusal stores nothing;
 * another has a paid card create a subscription and a card, then cancels it; a third seeds Basic
 * and upgrades it. reset turns payment back to refusing and empties subscriptions and cards after
 * each test, because the checks expect none or read the first one.
 */
package com.dorvilia.pacifyrproviderapp.activity;

import static com.dorvilia.pacifyrproviderapp.TestSupport.next;
import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.Payment.AddSubscriptionActivty;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.TestSupport;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.home.Drawer;
import com.dorvilia.pacifyrproviderapp.sign.LoginActivity;
import com.google.gson.JsonObject;
import com.stripe.android.PaidStripe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import pacifyr.backend.Store;

/**
 * Membership plans from the drawer (shown outside the US, so the provider signs in with
 * Canada chosen). The Stripe stand-in refuses cards; one test switches it to paid to show the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {

    /**
     * The store is shared with the server thread, so every read and change below holds its lock.
     */
    private final Store store = TestSupport.backend().getStore();

    @After
    public void reset() {
        // This runs after each test, even a failing one, so the next test starts with payment
        // refused.
        PaidStripe.pay(false);
        synchronized (store) {
            store.list("subscriptions").clear();
            store.list("cards").clear();
        }
    }

    private List<JsonObject> held(String kind) {
        synchronized (store) {
            // Callers get a copy, so they can read it after the lock is released.
            return new java.util.ArrayList<>(store.list(kind));
        }
    }

    /** Signs in with Canada chosen (the entry is hidden in the US) and taps Subscription. */
    private static SubscriptionActivity open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Country index 1 is used here, while signInSeededProvider uses 0; a null code means the
        // code written to the log is entered.
        TestSupport.logIn(login, 1, TestSupport.PROVIDER_NUMBER, null);
        waitFor(() -> !TestSupport.prefs().getAccessToken().isEmpty());
        DorviliaDashboardActivity dashboard = Robolectric.buildActivity(DorviliaDashboardActivity.class).setup().get();
        // Asserting visibility first means that if the country stops showing the entry, the test
        // fails here rather than at the tap.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.subscription_llay).getVisibility());
        Drawer.tap(dashboard, R.id.subscription_llay);
        return Drawer.started(dashboard, SubscriptionActivity.class);
    }

    /** Ticks the plan at this row of the screen's list and goes on to the card screen. */
    private static void tick(android.app.Activity screen, int row) {
        RecyclerView plans = screen.findViewById(R.id.mRecyclerViewSubscription);
        // Plans come from the server, so rows are only touched once the adapter holds items.
        waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() > 0);
        // Idling lets the list lay out its rows; otherwise findViewHolderForAdapterPosition
        // returns null and the click would throw.
        shadowOf(Looper.getMainLooper()).idle();
        plans.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.checkbox_available).performClick();
        // nextLayout moves on to the next screen, which callers then take with next().
        screen.findViewById(R.id.nextLayout).performClick();
    }

    /**
     * Expiry 12/2030 and cvv 123 stay fixed; only the number varies, and save is tapped at the
     * end.
     */
    private static void enterCard(AddSubscriptionActivty add, String number) {
        ((EditText) add.findViewById(R.id.card_number_edt)).setText(number);
        ((EditText) add.findViewById(R.id.card_month_edt)).setText("12");
        ((EditText) add.findViewById(R.id.card_year_edt)).setText("2030");
        ((EditText) add.findViewById(R.id.card_cvv_edt)).setText("123");
        add.findViewById(R.id.save_rlay).performClick();
    }

    @Test
    public void unpaidStripeRefusesTheCardAndNothingIsSubscribed() {
        SubscriptionActivity plans = open();
        tick(plans, 0);
        AddSubscriptionActivty add = next(plans, AddSubscriptionActivty.class);
        enterCard(add, "4242424242424242");
        // The refusal shows as a toast once the payment answer comes back, so the test waits for
        // that text.
        waitFor(() -> "The payment could not be processed.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(held("subscriptions").isEmpty());
        assertTrue(held("cards").isEmpty());
    }

    @Test
    public void missingAndInvalidCardDetailsAreRefusedOnTheSpot() {
        SubscriptionActivity plans = open();
        tick(plans, 0);
        AddSubscriptionActivty add = next(plans, AddSubscriptionActivty.class);
        // Tapping save with every field empty sets errors on the number and cvv fields without
        // leaving the screen.
        add.findViewById(R.id.save_rlay).performClick();
        assertEquals("Please enter valid card number", ((EditText) add.findViewById(R.id.card_number_edt)).getError().toString());
        assertEquals("Please enter valid cvv", ((EditText) add.findViewById(R.id.card_cvv_edt)).getError().toString());
        // With the other fields filled, a four-digit number is refused by a toast rather than a
        // field error.
        enterCard(add, "1234");
        assertEquals("Invalid Card", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidCardSubscribesAndTheMembershipCanBeCancelled() {
        // This is set before open, so the whole flow runs with payment accepted.
        PaidStripe.pay(true);
        SubscriptionActivity plans = open();
        tick(plans, 0);
        AddSubscriptionActivty add = next(plans, AddSubscriptionActivty.class);
        enterCard(add, "4242424242424242");
        waitFor(() -> Drawer.dialogShows("You are subscribed to Basic"));
        waitFor(add::isFinishing);
        // Plan "pl1" is the one on row 0, which the dialog calls Basic, and exactly one card is
        // saved.
        assertEquals("pl1", held("subscriptions").get(0).get("planId").getAsString());
        assertEquals(1, held("cards").size());

        // A fresh SubscriptionActivity reads the subscription now held and shows the subscribed
        // view.
        SubscriptionActivity subscribed = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        waitFor(() -> "Basic".equals(((TextView) subscribed.findViewById(R.id.subscriptionPlanName)).getText().toString()));
        subscribed.findViewById(R.id.CancelUpgrade).performClick();
        assertTrue(Drawer.dialogShows("Are you sure you want to cancel the membership?"));
        // ok_dtxv is the confirm button of the cancel dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_dtxv).performClick();
        waitFor(() -> Drawer.dialogShows("Your Basic subscription is cancelled"));
        assertTrue(held("subscriptions").isEmpty());
    }

    @Test
    public void upgradeMovesTheMembershipToTheChosenPlan() {
        // This seeds a Basic subscription for p1 before sign-in, so open lands on the subscribed
        // view.
        JsonObject basic = new JsonObject();
        basic.addProperty("userId", "p1");
        basic.addProperty("planId", "pl1");
        basic.addProperty("subscriptionStartDate", "2026-12-01T10:00:00.000Z");
        basic.addProperty("nextDueDate", "2027-01-01T10:00:00.000Z");
        synchronized (store) {
            store.add("subscriptions", basic);
        }
        SubscriptionActivity subscribed = open();
        waitFor(() -> "Basic".equals(((TextView) subscribed.findViewById(R.id.subscriptionPlanName)).getText().toString()));
        subscribed.findViewById(R.id.UpgradePlan).performClick();
        UpgradeSubscriptionActivity upgrade = next(subscribed, UpgradeSubscriptionActivity.class);
        waitFor(() -> "Basic".equals(((TextView) upgrade.findViewById(R.id.CurrentPlanLayoutPlanName)).getText().toString()));
        // tick works on the upgrade screen too, because it uses the same list and next-button ids.
        tick(upgrade, 0);
        SubscriptionSummaryActivity summary = next(upgrade, SubscriptionSummaryActivity.class);
        assertEquals("Pro", ((TextView) summary.findViewById(R.id.New_subscriptionPlanName)).getText().toString());
        summary.findViewById(R.id.nextLayout).performClick();
        // The held subscription moves from "pl1" to "pl2", the plan the summary calls Pro.
        waitFor(() -> "pl2".equals(held("subscriptions").get(0).get("planId").getAsString()));
    }
}

package com.stripe.android;

/** Test-only switch of the Stripe stand-in: paid approves every valid card; unpaid is the default. */
public final class PaidStripe {

    private PaidStripe() {
    }

    public static void pay(boolean paid) {
        Stripe.approver = paid ? card -> true : null;
    }
}

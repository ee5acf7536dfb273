// Stand-in for Stripe's Stripe client (card tokens). There is no payment service here, so this
// stand-in answers UNPAID: createToken refuses every card ("The payment could not be processed").
// Only a test may switch it: the package-private static hook `approver` (null by default; nothing
// in src/main or stubs sets it) can approve a valid card, which then gets a Token with a new id.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.UUID;

public class Stripe {

    /** Test-only switch to "paid": approves the cards it returns true for. */
    interface TokenApprover {
        boolean approve(Card card);
    }

    static TokenApprover approver;

    public Stripe(Context context, String publishableKey) {
    }

    /** Calls back on the main thread with a token, or with the reason the card was refused. */
    public void createToken(Card card, TokenCallback callback) {
        TokenApprover current = approver;
        Handler main = new Handler(Looper.getMainLooper());
        if (!card.validateCard()) {
            main.post(() -> callback.onError(new Exception("Your card's details are invalid.")));
        } else if (current == null || !current.approve(card)) {
            main.post(() -> callback.onError(new Exception("The payment could not be processed.")));
        } else {
            Token token = new Token("tok_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24), "card");
            main.post(() -> callback.onSuccess(token));
        }
    }
}

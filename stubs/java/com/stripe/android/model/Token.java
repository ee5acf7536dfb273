// Stand-in for Stripe's Token: the id of a tokenised card and its type ("card").
package com.stripe.android.model;

public class Token {

    private final String id;
    private final String type;

    public Token(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}

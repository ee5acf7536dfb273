// Stand-in for Stripe's Card: card details with Stripe's local checks. validateCard() needs a
// 12-19 digit number passing the Luhn check (spaces and dashes ignored), a month 1-12, an expiry
// not in the past (two-digit years count as 20xx) and a 3-4 digit CVC.
package com.stripe.android.model;

import java.util.Calendar;

public class Card {

    private final String number;
    private final Integer expMonth;
    private final Integer expYear;
    private final String cvc;

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number == null ? null : number.replaceAll("[\\s-]", "");
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc == null ? null : cvc.trim();
    }

    public boolean validateCard() {
        return validNumber() && validExpiry() && cvc != null && cvc.matches("[0-9]{3,4}");
    }

    private boolean validNumber() {
        if (number == null || !number.matches("[0-9]{12,19}")) return false;
        int sum = 0;
        for (int i = number.length() - 1, pos = 0; i >= 0; i--, pos++) {
            int d = number.charAt(i) - '0';
            if (pos % 2 == 1) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    private boolean validExpiry() {
        if (expMonth == null || expYear == null || expMonth < 1 || expMonth > 12 || expYear < 0) return false;
        int year = expYear < 100 ? 2000 + expYear : expYear;
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        return year > thisYear || (year == thisYear && expMonth >= now.get(Calendar.MONTH) + 1);
    }
}

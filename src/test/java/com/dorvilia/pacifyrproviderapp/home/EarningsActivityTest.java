/*
 * Checks the earnings screen against the backend: opened from the drawer, it must print the total
 * that the backend returns for the screen's own WeekStartDate to WeekEndDate range, and hours
 * fields that fit the bonus message. Tapping an earlier week in the strip posts a
 * WeekEarningsClickEvent on the Otto bus. This test registers itself on the bus only for that
 * second half, to capture the week's URL, and the shown total must then change to the backend's
 * total for that URL.
 */
package com.dorvilia.pacifyrproviderapp.home;

import static com.dorvilia.pacifyrproviderapp.TestSupport.next;
import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.TestSupport;
import com.dorvilia.pacifyrproviderapp.event.BusProvider;
import com.dorvilia.pacifyrproviderapp.event.WeekEarningsClickEvent;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/** Earnings of the week with bonus progress; a week in the strip loads that week. */
@RunWith(RobolectricTestRunner.class)
public class EarningsActivityTest {

    /**
     * URL from the last WeekEarningsClickEvent; stays null until a strip item is tapped while this
     * test is registered on the bus.
     */
    private String tappedWeek;

    @Subscribe
    public void onWeek(WeekEarningsClickEvent event) {
        tappedWeek = event.getUrl();
    }

    /** The total the server reports for a request the screen makes, as the screen prints it. */
    private static String serverTotal(String url) throws Exception {
        // Calls the backend directly with the stored access token, so the expected value does not
        // depend on the screen's own parsing.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("AccessToken", TestSupport.prefs().getAccessToken());
        try (InputStream in = c.getInputStream()) {
            double total = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getDouble("totalEarnings");
            // Two decimals in the default locale, e.g. 123.5 becomes "$ 123.50", so the string can
            // be compared to the screen's text exactly.
            return "$ " + String.format(Locale.getDefault(), "%.2f", total);
        }
    }

    private static String text(EarningsActivity earnings, int id) {
        return ((TextView) earnings.findViewById(id)).getText().toString();
    }

    @Test
    public void weekTotalBonusAndAnotherWeek() throws Exception {
        DorviliaDashboardActivity dashboard = Drawer.open();
        Drawer.tap(dashboard, R.id.earnings_llay);
        EarningsActivity earnings = Drawer.started(dashboard, EarningsActivity.class);
        // Waits until both the total and the bonus message are filled in, so the asserts below
        // read loaded values.
        waitFor(() -> text(earnings, R.id.wkly_total_ctxv).startsWith("$") && text(earnings, R.id.text_dialog_bonusmessage).length() > 0);
        String base = TestSupport.backend().baseUrl();
        String week = text(earnings, R.id.wkly_total_ctxv);
        assertEquals(serverTotal(base + "earnings?dorviliaId=p1&fromDate=" + earnings.WeekStartDate + "&toDate=" + earnings.WeekEndDate), week);
        int toBonus = Integer.parseInt(text(earnings, R.id.text_dialog_hourstobonus));
        // The hours worked and the hours still needed must add up to 10, e.g. 6 and 4, and the
        // message must then name the 4.
        assertEquals(10, Integer.parseInt(text(earnings, R.id.text_dialog_hourstowork)) + toBonus);
        assertEquals(toBonus + " more hours this week to earn a bonus of $50", text(earnings, R.id.text_dialog_bonusmessage));

        BusProvider.getInstance().register(this);
        RecyclerView strip = earnings.findViewById(R.id.list_weeks_rcv);
        // The second-to-last strip item, e.g. position 10 when the adapter has 12.
        int previous = strip.getAdapter().getItemCount() - 2;
        strip.scrollToPosition(previous);
        // Idling after the scroll lays out that item, so findViewHolderForAdapterPosition does not
        // return null.
        shadowOf(Looper.getMainLooper()).idle();
        strip.findViewHolderForAdapterPosition(previous).itemView.findViewById(R.id.top_llay).performClick();
        waitFor(() -> tappedWeek != null);
        String expected = serverTotal(tappedWeek);
        // The other week must have a different total, or the wait below would pass without any
        // reload.
        assertNotEquals(week, expected);
        waitFor(() -> expected.equals(text(earnings, R.id.wkly_total_ctxv)));
        BusProvider.getInstance().unregister(this);
    }
}

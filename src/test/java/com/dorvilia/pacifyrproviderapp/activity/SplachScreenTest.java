/*
 * Checks where the launcher SplachScreen sends the user. With nothing stored it starts
 * SignActivity. After the seeded provider has signed in, it starts the dashboard, which then shows
 * the provider's name. Each test waits until the splash has queued a start, then builds that
 * activity with TestSupport.next, which fails if another type was started.
 */
package com.dorvilia.pacifyrproviderapp.activity;

import static com.dorvilia.pacifyrproviderapp.TestSupport.next;
import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.TestSupport;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.sign.SignActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher routes by the stored user. */
@RunWith(RobolectricTestRunner.class)
public class SplachScreenTest {

    @Test
    public void withoutStoredUserOpensSignIn() {
        SplachScreen splash = Robolectric.buildActivity(SplachScreen.class).setup().get();
        // Peeking leaves the intent in the queue, so next can still take it and check its class.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        next(splash, SignActivity.class);
    }

    @Test
    public void storedProviderOpensDashboardWithTheirData() {
        TestSupport.signInSeededProvider();
        SplachScreen splash = Robolectric.buildActivity(SplachScreen.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        DorviliaDashboardActivity dashboard = next(splash, DorviliaDashboardActivity.class);
        TextView name = dashboard.findViewById(R.id.detail_name_ctxv);
        // The name appears after the dashboard's data has loaded, so the first name is waited for
        // and the surname is checked afterwards.
        waitFor(() -> name.getText().toString().contains("Maya"));
        assertTrue(name.getText().toString().contains("Lindqvist"));
    }
}

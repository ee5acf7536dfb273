/*
 * Tests signing in from the sign screen's "Login" button with TestSupport.logIn, using numbers the
 * backend does or does not know. A success must open the dashboard and fill prefs with the user's
 * data and access token. A refusal must show a toast and leave the access token empty.
 */
package com.dorvilia.pacifyrproviderapp.sign;

import static com.dorvilia.pacifyrproviderapp.TestSupport.next;
import static com.dorvilia.pacifyrproviderapp.TestSupport.prefs;
import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dorvilia.pacifyrproviderapp.TestSupport;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A registered provider signs in with the SMS code; wrong codes and numbers are refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity openLogin() {
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        TestSupport.click(sign, "Login");
        return next(sign, LoginActivity.class);
    }

    @Test
    public void registeredNumberAndRightCodeOpenTheDashboard() {
        LoginActivity login = openLogin();
        // The code is null here, where the wrong-code test passes "000000". With the seeded
        // provider's number this call must succeed.
        TestSupport.logIn(login, 0, TestSupport.PROVIDER_NUMBER, null);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, DorviliaDashboardActivity.class);
        // The stored JSON must carry the "dorvilia" main label, and the first name must come from
        // the seeded provider.
        assertTrue(prefs().getJsonKey().contains("\"mainLabel\":\"dorvilia\""));
        assertEquals("Maya", prefs().getUserFirstName());
        assertTrue(!prefs().getAccessToken().isEmpty());
    }

    @Test
    public void wrongCodeIsRefused() {
        LoginActivity login = openLogin();
        TestSupport.logIn(login, 0, TestSupport.PROVIDER_NUMBER, "000000");
        // The toast only follows the server's reply, so the test waits for its text instead of
        // reading it once.
        waitFor(() -> "Incorrect Confirmation Code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", prefs().getAccessToken());
    }

    @Test
    public void unregisteredNumberIsRefused() {
        LoginActivity login = openLogin();
        TestSupport.logIn(login, 0, "5559999", null);
        waitFor(() -> "Mobile number not registered".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", prefs().getAccessToken());
    }
}

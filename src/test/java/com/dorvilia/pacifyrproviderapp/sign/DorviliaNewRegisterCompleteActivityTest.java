/*
 * Tests how the app finishes a pending provider sign-up. pending seeds a request in the backend
 * store, and the token and page URL in prefs, as the sign-up form leaves them. The sign-up form
 * then goes straight to the completion screen, which opens the register page in a WebView.
 * submitForm posts that page's form over HTTP to complete the request on the server, and resuming
 * the completion screen must notice this, clear the token and leave a user for the phone. A token
 * the server does not know is dropped and the plain form is shown.
 */
package com.dorvilia.pacifyrproviderapp.sign;

import static com.dorvilia.pacifyrproviderapp.TestSupport.next;
import static com.dorvilia.pacifyrproviderapp.TestSupport.prefs;
import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.TestSupport;
import com.google.gson.JsonObject;
import com.melvavia.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import pacifyr.backend.Store;

/** A pending sign-up is finished on the server's web form, and the app sees it completed. */
@RunWith(RobolectricTestRunner.class)
public class DorviliaNewRegisterCompleteActivityTest {

    /** A pending request as the sign-up form leaves it: on the server and its token and page URL in prefs. */
    private static String pending(String phone) {
        Store store = TestSupport.backend().getStore();
        JsonObject q = new JsonObject();
        q.addProperty("firstName", "Kim");
        q.addProperty("lastName", "Berg");
        q.addProperty("email", "kim@mail.test");
        q.addProperty("phoneNumber", phone);
        q.addProperty("country", "US");
        // The token is "tok" plus the phone without its leading "+", so "+15550151" gives
        // "tok15550151". The request, the prefs and the page URL all use this same value.
        q.addProperty("token", "tok" + phone.substring(1));
        q.addProperty("registrationRequestCompleted", false);
        synchronized (store) {
            store.add("signupRequests", q);
        }
        prefs().putSharedString(Constants.RegisterToken, "tok" + phone.substring(1));
        prefs().putSharedString(Constants.RegisterURL, TestSupport.backend().rootUrl() + "web/register/tok" + phone.substring(1));
        // Returns the URL as read back from prefs, so the test compares against exactly what the
        // app will load.
        return prefs().getSharedString(Constants.RegisterURL, "");
    }

    /** What the WebView does when the user submits the page's form. */
    private static void submitForm(String url, String form) throws Exception {
        // Robolectric's WebView only records loaded URLs, so the form is posted directly with
        // HttpURLConnection. setDoOutput(true) makes the request a POST with a body.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code completes the request, and any status other than 200 fails the
        // test.
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void webFormFinishesRegistration() throws Exception {
        String url = pending("+15550151");
        DorviliaNewRegisterActivity form = DorviliaNewRegisterActivityTest.openForm();
        // With a token in prefs, the form starts the completion screen by itself, without any
        // input.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        // The completion screen is built with a controller rather than next(), so it can be paused
        // and resumed later.
        ActivityController<DorviliaNewRegisterCompleteActivity> done = Robolectric.buildActivity(
                DorviliaNewRegisterCompleteActivity.class, shadowOf(form).getNextStartedActivity()).setup();
        DorviliaNewRegisterCompleteActivity complete = done.get();
        complete.findViewById(R.id.complete_layout).performClick();
        waitFor(() -> shadowOf(complete).peekNextStartedActivity() != null);
        RegisterCompleteWebActivity web = next(complete, RegisterCompleteWebActivity.class);
        // The WebView must load exactly the URL stored in prefs.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        submitForm(url, "firstName=Kim&lastName=Berg&email=kim%40mail.test&price=70&description=Hi");
        // Pausing and resuming makes the completion screen check the request again, now that the
        // server has it marked complete.
        done.pause().resume();
        waitFor(complete::isFinishing);
        assertEquals("", prefs().getSharedString(Constants.RegisterToken, ""));
        // A user found for the phone shows that the server turned the request into an account.
        assertNotNull(TestSupport.backend().getStore().userByPhone("+15550151"));
    }

    @Test
    public void unknownTokenIsDroppedAndFormShown() {
        prefs().putSharedString(Constants.RegisterToken, "no-such-token");
        DorviliaNewRegisterActivity form = DorviliaNewRegisterActivityTest.openForm();
        // The form drops the unknown token, so the wait ends when prefs hold an empty token.
        waitFor(() -> prefs().getSharedString(Constants.RegisterToken, "").isEmpty());
        assertEquals(null, shadowOf(form).peekNextStartedActivity());
        // The request button having a listener shows the form is ready for input, and the test
        // checks it has not moved on.
        assertTrue(form.findViewById(R.id.request_rlay).hasOnClickListeners());
    }
}

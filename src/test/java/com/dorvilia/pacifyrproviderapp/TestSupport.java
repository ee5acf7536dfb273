package com.dorvilia.pacifyrproviderapp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorvilia.pacifyrproviderapp.sign.LoginActivity;
import com.goodiebag.pinview.Pinview;
import com.melvavia.utils.PrefManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import pacifyr.backend.BackendServer;

/** Shared set-up of the job tests: the server stand-in, the looper, signing in. */
public final class TestSupport {

    public static final String PROVIDER_NUMBER = "5550100";
    private static BackendServer backend;

    private TestSupport() {
    }

    /** The server stand-in, started once per test JVM on a free port; the app's setting points at it. */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                backend = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("pacifyr.api.url", backend.baseUrl());
        }
        return backend;
    }

    /** Runs the main looper, moving its clock on, until the condition holds (30 s at most). */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The activity that {@code from} started last, created, started and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The sign-in code the phone-auth stand-in last wrote to the log. */
    public static String sentCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAuthStub");
        String last = logs.get(logs.size() - 1).msg;
        return last.substring(last.lastIndexOf(' ') + 1);
    }

    /** Fills LoginActivity's number, sends the code and enters {@code code} (null: the code sent). */
    public static void logIn(LoginActivity login, int country, String number, String code) {
        ((Spinner) login.findViewById(R.id.spinner)).setSelection(country);
        ((EditText) login.findViewById(R.id.phone_cedit)).setText(number);
        login.findViewById(R.id.send_code_rlay).performClick();
        TextView sentTo = login.findViewById(R.id.otpsend_phone_tv);
        waitFor(() -> sentTo.getText().toString().endsWith(number));
        ((Pinview) login.findViewById(R.id.pinview)).setValue(code == null ? sentCode() : code);
        login.findViewById(R.id.login_rlay).performClick();
    }

    /** Signs the seeded provider in through LoginActivity, as a user would. */
    public static void signInSeededProvider() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, 0, PROVIDER_NUMBER, null);
        waitFor(() -> !prefs().getAccessToken().isEmpty());
    }

    /** Drops PrefManager's singleton, which would hold the previous test's application. */
    static void forgetPrefManager() {
        try {
            Field instance = PrefManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static PrefManager prefs() {
        return PrefManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The first view under {@code root} showing exactly {@code text}, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing {@code text} in the activity's window. */
    public static void click(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
    }

    public static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }
}

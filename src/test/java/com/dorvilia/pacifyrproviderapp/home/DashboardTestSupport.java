package com.dorvilia.pacifyrproviderapp.home;

import static org.junit.Assert.assertEquals;
import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static com.dorvilia.pacifyrproviderapp.TestSupport.withText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.TextView;

import com.dorvilia.pacifyrproviderapp.TestSupport;
import com.dorvilia.pacifyrproviderapp.activity.SplachScreen;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Set-up shared by the dashboard tests: the signed-in provider's dashboard, reached from the launcher. */
public final class DashboardTestSupport {

    private DashboardTestSupport() {
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();
    private static ActivityController<DorviliaDashboardActivity> dashboard;

    /** Signs the seeded provider in and opens the launcher, which routes to the dashboard. */
    public static DorviliaDashboardActivity openDashboard() {
        TestSupport.signInSeededProvider();
        return launch();
    }

    /** Opens the launcher with the user already stored and returns the dashboard it routes to. */
    public static DorviliaDashboardActivity launch() {
        ActivityController<SplachScreen> splash = Robolectric.buildActivity(SplachScreen.class).setup();
        opened.add(splash);
        waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(splash.get()).getNextStartedActivity();
        splash.pause().stop().destroy();
        assertEquals(DorviliaDashboardActivity.class.getName(), intent.getComponent().getClassName());
        dashboard = Robolectric.buildActivity(DorviliaDashboardActivity.class, intent).setup();
        opened.add(dashboard);
        return dashboard.get();
    }

    /** The user leaves the dashboard and comes back to it. */
    public static void leaveAndReturn() {
        dashboard.pause().stop().restart().resume();
    }

    /** Runs the services the app started, as Android would (Robolectric only records them). */
    public static void runStartedServices() {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (NetworkService.class.getName().equals(i.getComponent().getClassName())) {
                Robolectric.buildIntentService(NetworkService.class, i).create().handleIntent();
            }
        }
    }

    /** Finishes and closes what the test opened, so that no poll or late answer of one test runs on into the next. */
    public static void closeAll() {
        for (ActivityController<?> c : opened) {
            try {
                c.get().finish();
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        opened.clear();
    }

    /** Waits for the app to start an activity of the given class and returns its intent (others started meanwhile are skipped). */
    public static Intent started(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The text view showing {@code text} in a dialog that {@code owner} shows, or null. */
    public static TextView inDialog(Activity owner, String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            Context context = dialog.getContext();
            while (context != owner && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && context == owner) {
                TextView view = (TextView) withText(dialog.getWindow().getDecorView(), text);
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

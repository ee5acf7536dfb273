package com.dorvilia.pacifyrproviderapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part for started services: runs the services the app has started so far, as Android would. */
public final class ServiceRunner {

    private ServiceRunner() {
    }

    /** Signs the seeded provider in and opens the dashboard as the launcher does, its started services run. */
    public static com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity signedInDashboard() {
        TestSupport.signInSeededProvider();
        com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity dashboard =
                Robolectric.buildActivity(com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity.class).setup().get();
        runStartedServices();
        TestSupport.waitFor(() -> com.dorvilia.pacifyrproviderapp.network.NetworkService.modelAllEmotions != null);
        return dashboard;
    }

    /**
     * The activity {@code from} started last of the given type, built and resumed; screens the
     * dashboard opened by itself meanwhile (its unrated-session poll opens a summary) are passed over.
     */
    public static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        TestSupport.waitFor(() -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            boolean wanted = i != null && i.getComponent() != null && type.getName().equals(i.getComponent().getClassName());
            if (i != null && !wanted) shadowOf(from).getNextStartedActivity();
            return wanted;
        });
        return TestSupport.next(from, type);
    }

    /** A time {@code seconds} ago as the server writes times (ISO, milliseconds, UTC). */
    public static String ago(long seconds) {
        return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(java.time.ZoneOffset.UTC)
                .format(java.time.Instant.now().minusSeconds(seconds));
    }

    /** Starts every (explicit) service the app asked for since the last call (IntentServices work on their own thread). */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        Intent intent;
        int id = 1;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() == null) {
                continue;
            }
            try {
                Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(type, intent).create().startCommand(0, id++);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

/*
 * Stand-in for Firebase Installations' client (com.google.firebase:firebase-installations). The
 * real client registers each installation with Google's installations server, which cannot be had
 * here; this one issues the installation id and auth token locally, for the app
 * (DorviliaDashboardActivity's push token) and for the Firebase libraries that ask for them.
 */
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.internal.FidListener;
import com.google.firebase.installations.internal.FidListenerHandle;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class FirebaseInstallations implements FirebaseInstallationsApi {

    private static final long TOKEN_LIFETIME = TimeUnit.HOURS.toMillis(1);

    private final String fid = "f" + UUID.randomUUID().toString().replace("-", "").substring(0, 21);
    private InstallationTokenResult token;

    public static FirebaseInstallations getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static FirebaseInstallations getInstance(FirebaseApp app) {
        return (FirebaseInstallations) app.get(FirebaseInstallationsApi.class);
    }

    @Override
    public Task<String> getId() {
        return Tasks.forResult(fid);
    }

    @Override
    public synchronized Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        long now = System.currentTimeMillis();
        if (forceRefresh || token == null || now >= token.getTokenCreationTimestamp() + TOKEN_LIFETIME) {
            token = InstallationTokenResult.builder()
                    .setToken(fid + ":" + UUID.randomUUID())
                    .setTokenCreationTimestamp(now)
                    .setTokenExpirationTimestamp(TOKEN_LIFETIME)
                    .build();
        }
        return Tasks.forResult(token);
    }

    @Override
    public Task<Void> delete() {
        synchronized (this) {
            token = null;
        }
        return Tasks.forResult(null);
    }

    @Override
    public FidListenerHandle registerFidListener(FidListener listener) {
        return () -> { };
    }
}

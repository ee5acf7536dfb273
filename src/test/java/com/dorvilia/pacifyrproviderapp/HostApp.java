package com.dorvilia.pacifyrproviderapp;

import com.dorvilia.pacifyrproviderapp.home.DashboardTestSupport;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.quickblox.App;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;

/**
 * The host's part under Robolectric: Android runs the manifest's init providers (Firebase,
 * Facebook) before the application's onCreate (Robolectric does not), and the base-URL setting
 * points at the server stand-in. Each test gets a new application, so the preference singleton of
 * the last one is dropped, and so are the profile and dashboard it cached.
 */
public class HostApp extends App {

    @Override
    public void onCreate() {
        TestSupport.backend();
        TestSupport.forgetPrefManager();
        NetworkService.mCurrentUser = null;
        NetworkService.modelDorviliaDashboard = null;
        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(this);
        super.onCreate();
    }

    /** Robolectric ends each test here: the screens it left open are finished, so their late answers are dropped. */
    @Override
    public void onTerminate() {
        DashboardTestSupport.closeAll();
        super.onTerminate();
    }
}

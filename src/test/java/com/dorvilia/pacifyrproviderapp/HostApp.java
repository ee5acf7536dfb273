package com.dorvilia.pacifyrproviderapp;

import com.dorvilia.pacifyrproviderapp.quickblox.App;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;

/**
 * The host's part under Robolectric: Android runs the manifest's init providers (Firebase,
 * Facebook) before the application's onCreate (Robolectric does not), and the base-URL setting
 * points at the server stand-in. Each test gets a new application, so the preference singleton of
 * the last one is dropped.
 */
public class HostApp extends App {

    @Override
    public void onCreate() {
        TestSupport.backend();
        TestSupport.forgetPrefManager();
        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(this);
        super.onCreate();
    }
}

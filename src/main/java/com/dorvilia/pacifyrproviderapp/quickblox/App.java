/*
 * Sets up process-wide state when the application starts: a new VM StrictMode policy, a WebView
 * data-directory suffix, the network utility, a static self reference and Firebase Remote Config.
 * It also holds the activity that callers register as current.
 */
package com.dorvilia.pacifyrproviderapp.quickblox;

import android.app.Activity;
import android.os.Build;
import android.os.StrictMode;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.dorvilia.pacifyrproviderapp.R;
import com.melvavia.network.UtilityNetworkService;

public class App extends MultiDexApplication {
    public Activity g_currentActivity = null;
    private static App instance;

    public static App getInstance() {
        return instance;
    }
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        // An empty builder yields a policy with no checks enabled, and it replaces whatever VM
        // policy was active.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // setDataDirectorySuffix works only before any WebView is created in the process, which is
        // why it runs first in onCreate.
        if (Build.VERSION.SDK_INT >= 28) {
            WebView.setDataDirectorySuffix(getString(R.string.app_name)); // instance name if multiple apps
        }
        UtilityNetworkService.init(this);
        // getInstance returns null until this runs, which includes the time
        // UtilityNetworkService.init is running.
        initApplication();
        initRemoteConfig();

    }
    private void initRemoteConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Fetched values count as fresh for 3600 seconds (one hour), and each fetch gives up after
        // 15 seconds.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .setFetchTimeoutInSeconds(15)
                .build();
        // Both calls return tasks that are not awaited, so a read made right after startup may
        // still see the SDK's built-in defaults.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
    }
    public FirebaseRemoteConfig getRemoteConfig() {
        // This is a lazy fallback for callers that reach Remote Config before onCreate has set the
        // field.
        if (mFirebaseRemoteConfig == null) {
            initRemoteConfig();
        }
        return mFirebaseRemoteConfig;
    }


    private void initApplication() {
        instance = this;
    }

    /**
     * This is a plain field, so callers must keep it up to date, and the activity stays referenced
     * until they replace it.
     */
    public void setCurrentActivity(Activity currentActivity) {
        g_currentActivity = currentActivity;
    }

    public Activity getCurrentActivity() {
        return g_currentActivity;
    }
}

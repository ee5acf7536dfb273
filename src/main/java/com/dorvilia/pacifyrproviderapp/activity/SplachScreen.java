/*
 * A launch screen that waits a fixed delay and then routes by the role label in the saved login
 * JSON. One label opens the dashboard and forwards an appointments flag from the launching intent.
 * Another label, or no saved data, opens sign-in. onCreate also starts an emotions request,
 * handles deep links and logging, creates four notification channels on Android 8.0 and later, and
 * fetches remote config. onStart and onStop report this screen to Auth as foreground and then
 * clear it.
 */
package com.dorvilia.pacifyrproviderapp.activity;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.base.DorviliaActivity;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.network.Auth;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.quickblox.App;
import com.dorvilia.pacifyrproviderapp.sign.SignActivity;
import com.dorvilia.pacifyrproviderapp.utils.SharedPrefsHelper;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.melvavia.base.BaseAppCompactActivity;
import com.melvavia.utils.PrefManager;

import org.json.JSONObject;

public class SplachScreen extends BaseAppCompactActivity {

    /**
     * Delay in milliseconds before routing, passed to postDelayed.
     */
    private static int SPLASH_TIME_OUT = 1000;

    Intent mServiceIntent;

    private static final String TAG = SplachScreen.class.getSimpleName();
    /**
     * Copied from the launching intent's extra and forwarded to the dashboard.
     */
    private boolean isNeedToOpenAppointments;


    @Override
    protected void onStart() {
        super.onStart();

        Auth.foreground(SplachScreen.class.getSimpleName());

    }

    @Override
    protected void onStop() {
        super.onStop();

        // An empty name clears the foreground marker that onStart set.
        Auth.foreground("");

    }

    public static String trigger = "Start";
    private ProgressBar progressquest2;
    SharedPreferences sharedpreferences;
    JSONObject userObject;
    /**
     * Set inside the delayed runnable. If parsing fails it keeps its earlier value, null on a
     * first run, and then no route matches.
     */
    String label;
    private Context context;
    private SharedPrefsHelper sharedPrefsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        // Reset on every creation so that the app-update popup can be shown again this launch.
        DorviliaActivity.appUpdatePopupShown = false;
        // requestWindowFeature must run before any content is set, or Android throws. That is why
        // it comes before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        NetworkService.webListEmotions(SplachScreen.this);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        // getBoolean returns a primitive, so a missing extra gives false in both the check and the
        // stored value.
        if(isValid(getIntent()) && isValid(getIntent().getExtras()) && isValid(getIntent().getExtras().getBoolean("isNeedToOpenAppointments", false))) {
            isNeedToOpenAppointments = getIntent().getExtras().getBoolean("isNeedToOpenAppointments", false);
        }

        FirebaseAnalytics.getInstance(context);
        Utility.handleDeepLink(this, getIntent());

        Utility.getRealTimeLogging(this);
        try {

            progressquest2 = (ProgressBar) findViewById(R.id.progressquest2);

            // Handler() binds to the current thread's looper, here the main thread, so the
            // runnable runs on the UI thread after SPLASH_TIME_OUT.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Routing needs saved JSON shaped as user.roleModel.mainLabel. If no JSON is
                    // stored, the user goes to sign-in.
                    if(isValid(PrefManager.getInstance(SplachScreen.this)) && isValid(PrefManager.getInstance(SplachScreen.this).getJsonKey())) {
                        String jsonKey = PrefManager.getInstance(SplachScreen.this).getJsonKey();



                        try {
                            JSONObject mainJSONObject = new JSONObject(jsonKey);
                            Log.d("My App", "Stored user data parsed");
                            userObject = mainJSONObject.getJSONObject("user");
                            JSONObject role = userObject.getJSONObject("roleModel");
                            label = role.getString("mainLabel");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        sharedPrefsHelper = SharedPrefsHelper.getInstance();
                        // "dorvilia" opens the dashboard and "customer" goes to sign-in. Any other
                        // label leaves this screen open.
                        if ("dorvilia".equals(label)) {
                            // Starts a customer list request with the arguments 0 and 10 before
                            // the dashboard opens.
                            NetworkService.startActionListCustomer(SplachScreen.this, 0, 10);
                            try {
                                Intent i = new Intent(SplachScreen.this, DorviliaDashboardActivity.class);
                                i.putExtra("isNeedToOpenAppointments",isNeedToOpenAppointments);
                                startActivity(i);
                                // finish removes the splash from the back stack, so back from the
                                // next screen does not return here.
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(SplachScreen.this, "Network error, Please try again", Toast.LENGTH_LONG).show();
                            }

                        }


                        else if ("customer".equals(label)) {
                            Intent i = new Intent(context, SignActivity.class);
                            startActivity(i);
                            finish();
                        }
                    } else {
                        Intent i = new Intent(SplachScreen.this, SignActivity.class);
                        startActivity(i);
                        finish();
                    }
                }
            }, SPLASH_TIME_OUT);

        } catch (Exception e) {

            // Only exceptions thrown while setting up the delay reach this catch. The runnable
            // runs later, so its exceptions are not caught here.
            Intent i = new Intent(SplachScreen.this, SignActivity.class);
            startActivity(i);
            finish();
        }

        try {
            // Channel creation errors are printed and do not stop the launch.
            createNotificationChannel(this);
        }catch (Exception e) {
            e.printStackTrace();
        }

        FirebaseRemoteConfig mFirebaseRemoteConfig = ((App) getApplication()).getRemoteConfig();
        // fetchAndActivate runs asynchronously and is tied to this activity. Its result is only
        // logged, and routing does not wait for it.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "Remote config fetch successful");
                        } else {
                            Log.d(TAG, "Remote config fetch failed");
                        }
                    }
                });
    }

    private void createNotificationChannel(Context context) {
        // Notification channels exist only from API 26, so older versions skip this whole block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "dorvilia_general_notifications";
            CharSequence name = "dorvilia";
            String description = "general_notifications";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;


            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);



            // The same variables are reused, and each createNotificationChannel call registers a
            // separate id. This channel is low importance with no sound.
            channelId = "dorvilia_low_priority_notifications";
            name = "dorvilia_low_priority";
            description = "Low priority notifications";
            importance = NotificationManager.IMPORTANCE_LOW;

            channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            channel.setSound(null, null);
            notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);



            // Silent channel: low importance, no badge, hidden on the lock screen and no sound.
            channelId = "dorvilia_silent_notifications";
            name = "dorvilia_silent";
            description = "Silent notifications";
            importance = NotificationManager.IMPORTANCE_LOW;

            channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            channel.setShowBadge(false);
            //Visibility of the channel on the lock screen
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            channel.setSound(null, null);
            notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);



            // High-importance channel: shown publicly on the lock screen, no badge, and the
            // default sound because none is cleared.
            channelId = "dorvilia_high_priority_notifications";
            name = "dorvilia_high_priority";
            description = "High priority notifications";
            importance = NotificationManager.IMPORTANCE_HIGH;

            channel = new NotificationChannel(channelId, name, importance);

            channel.setDescription(description);
            channel.setShowBadge(false);
            //Visibility of the channel on the lock screen
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

        }
    }


    /**
     * Scans the running services in order and compares fully qualified class names, returning true
     * on the first match. From API 26, getRunningServices returns only the caller's own services.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Builds the common parameter bundles for analytics events and sends each event to two places.
 * Callers pick getConstantArgsLoggedIn or getConstantArgsLoggedOut by login state: the first
 * returns null when no user id is stored, and the second throws when one is. sendLog drops a null
 * bundle and logs the event to Firebase Analytics. While the "firebase_realtime_logging"
 * preference is 1, its default, sendLog also pushes a timestamped JSON string under
 * device_logs/<userId> in the Realtime Database. Devices without a user id are filed under a
 * random "TEMP-" id kept in preferences, so their entries stay together across calls.
 */
package com.dorvilia.pacifyrproviderapp.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.pm.PackageInfoCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.melvavia.utils.PrefManager;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseLogging {
    private static final String TAG = FirebaseLogging.class.getSimpleName();

    /**
     * Realtime Database root for sendLog; each user id gets its own child holding one pushed entry
     * per event.
     */
    private static final String FIREBASE_LOG_TABLE = "device_logs";
    public static String FIREBASE_LOG_USERS_TRACKED_TABLE = "device_users_tracked";
    public static String FIREBASE_CONFIG_TABLE = "Config";

    /**
     * Event names passed to sendLog; the string value, not the constant's name, is what appears in
     * Analytics and in the database.
     */
    public static final String EVENT_LOGIN_OTP_SENT = "otp_sent";
    public static final String EVENT_LOGIN_OTP_RESENT = "otp_resent";
    public static final String EVENT_LOGIN_OTP_VERIFIED = "otp_verified";
    public static final String EVENT_LOGIN_OTP_VERIFICATION_FAIL = "otp_verification_failed";
    public static final String EVENT_LOGIN_TYPE = "login_type";
    public static final String EVENT_LOGIN_SUCCESS = "login_success";
    public static final String EVENT_LOGIN_FAIL = "login_fail";
    public static final String EVENT_SIGNUP_SUCCESS = "signup_success";
    public static final String EVENT_SIGNUP_FAIL = "signup_fail";
    public static final String EVENT_CALL_NOTIFICATION_DISMISSED = "councelor_dismissed_call_notification";
    public static final String EVENT_CALL_NOTIFICATION_RECEIVED = "councelor_received_call_notification";
    public static final String EC = "error/comment";
    public static final String EVENT_CLIENT_PAYMENT_DONE = "client_done_payment";
    public static final String EVENT_CLIENT_PAYMENT_FAILED= "client_payment_failed";

    public static final String EVENT_COUNCELOR_SESSION_STARTED = "councelor_session_started";

    public static final String EVENT_QUICKBLOX_LOGIN_SUCCESS = "qb_login_success";
    public static final String EVENT_QUICKBLOX_LOGIN_FAIL = "qb_login_fail";
    public static final String EVENT_QUICKBLOX_ALREADY_LOGGEDIN = "qb_already_loggedin";
    public static final String EVENT_QUICKBLOX_NEW_SESSION = "qb_new_session";

    public static final String EVENT_CALL_STARTED = "call_started";
    public static final String EVENT_CALL_STOPED = "call_stoped";
    public static final String EVENT_CALL_DECLINED = "call_Declined";
    public static final String EVENT_INCOMING_CALL_FAIL = "call_fail_incoming";
    public static final String EVENT_ON_SCREEN = "on_screen";
    public static final String EVENT_CHAT_HISTORY_LOADED = "chat_history_loaded";
    public static final String EVENT_CHAT_HISTORY_LOAD_FAILED = "chat_history_load_failed";
    public static final String EVENT_CHAT_MSG_SEND_SUCCESS = "chat_msg_send_success";
    public static final String EVENT_CHAT_MSG_SEND_FAILED = "chat_msg_send_failed";
    public static final String EVENT_CHAT_MSG_RECEIVED = "chat_msg_received";
    public static final String EVENT_SAVE_INSTALLATION = "save_installation";
    public static final String EVENT_VIDEOCALL_STARTED = "call_video_started";
    public static final String EVENT_VIDEOCALL_STOPPED = "call_video_stopped";
    public static final String EVENT_AUDIOCALL_STARTED = "call_audio_started";
    public static final String EVENT_AUDIOCALL_STOPPED = "call_audio_stopped";
    public static final String EVENT_ACTION_CLICK = "action_click";





    /**
     * Returns null when logged out, which makes sendLog return without logging anything.
     */
    public static Bundle getConstantArgsLoggedIn(Context context) {
        String userId = PrefManager.getInstance(context).getUserID();
        String userName = PrefManager.getInstance(context).getUserName();
        if (userId != null && !userId.isEmpty()) {
            Bundle args = new Bundle();
            args.putString("device", "Android");
            args.putString("app_version", getAppVersion(context));
            args.putString("os_version", getAndroidVersion() );
            args.putString("userId", userId );
            // userName may be null; a Bundle accepts null strings.
            args.putString("userName", userName );

            return args;

        } else {
            Log.e(TAG, "Not logged in. Cannot get userId");
            return null;
        }
    }

    public static Bundle getConstantArgsLoggedOut(Context context) {
        String userId = PrefManager.getInstance(context).getUserID();
        // Throws rather than returning a bundle without userId, so a logged-in caller cannot file
        // events under the temporary id.
        if (userId != null && !userId.isEmpty()) {
            throw new RuntimeException("Already logged in. Use getConstantArgsLoggedIn() method");
        } else {
            Bundle args = new Bundle();
            args.putString("device", "Android");
            args.putString("app_version", getAppVersion(context));
            args.putString("os_version", getAndroidVersion() );
            return args;
        }
    }

    public static String getAppVersion(Context context) {
        try {
            // versionName can be null if the manifest sets none; "NA" is returned only when the
            // package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "NA";
        }
    }

    public static long getAppVersionCode(Context context) {
        try {
            // PackageInfoCompat reads the long version code on newer platforms and the int
            // versionCode on older ones; the result is 0 on lookup failure.
            return PackageInfoCompat.getLongVersionCode(context.getPackageManager().getPackageInfo(context.getPackageName(), 0 ));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getAndroidVersion() {
        // The SDK level as text, e.g. "33", not the release name.
        return Build.VERSION.SDK_INT+"";
    }



    public static void sendLog(final Context context, String eventName, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Log in firebase
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);

        // Log in firebase realtime Database
        String userId = bundle.getString("userId");
        // Logged-out bundles carry no userId, so they always take this branch.
        if (userId == null || userId.isEmpty()) {
            if (PrefManager.getInstance(context).getSharedString("UUID", null) != null) {
                userId = PrefManager.getInstance(context).getSharedString("UUID", null);
            } else {
                // Created once and stored, so every later anonymous event reuses the same "TEMP-"
                // id and lands in the same database node.
                userId = "TEMP-"+UUID.randomUUID();
                PrefManager.getInstance(context).putSharedString("UUID", userId);
            }
        }

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        // Any value other than 1 turns off the database copy; the Analytics logging above still
        // happens.
        final int logMode = PrefManager.getInstance(context).getSharedInteger("firebase_realtime_logging",1);
        if (logMode == 1) {
            JSONObject jsonObject = new JSONObject();
            String json = null;
            try {
                // The whole Bundle is stored under the event name; if a put fails, json stays null
                // and that null is what gets written.
                jsonObject.put(eventName, bundle);
                jsonObject.put("timeStamp", Utility.getTimeStamp() );
                json = jsonObject.toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // push() adds a new child under a generated, time-ordered key, so entries accumulate
            // rather than overwrite; the stored value is a JSON string, not a nested database
            // tree.
            database.getReference(FIREBASE_LOG_TABLE).child(userId).push().setValue(json);
        }
    }
}

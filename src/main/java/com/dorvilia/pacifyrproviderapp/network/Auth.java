/*
 * Reacts to HTTP status codes reported by network callbacks. A 401 drops the Twilio conversations
 * client, clears stored preferences and opens the sign-in screen with a toast, unless the sign-in,
 * login or splash screen is in front or a video call is active. foreground records the visible
 * activity's name, which lets the filter skip the redirect when a login page is already showing. A
 * static SessionExpired flag stops repeated 401s from redirecting again until a non-401 code
 * resets it. All of this state is static and shared across the process.
 */
package com.dorvilia.pacifyrproviderapp.network;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.activity.SplachScreen;
import com.dorvilia.pacifyrproviderapp.sign.LoginActivity;
import com.dorvilia.pacifyrproviderapp.sign.SignActivity;
import com.dorvilia.pacifyrproviderapp.twilio.VideoActivity;
import com.dorvilia.pacifyrproviderapp.twiliochat.TwilioMainConversationsClient;
import com.dorvilia.pacifyrproviderapp.utility.FCMMasterToken;
import com.twilio.conversations.ConversationsClient;
import com.twilio.conversations.StatusListener;
import com.melvavia.utils.PrefManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class Auth {
    /**
     * Device id that DeviceIdChangeListener compares with the id read from the database.
     */
    static String ANDROID_ID;
    static final String TAG = Auth.class.getName();
    /**
     * One shared toast, so a new session-expired message replaces the previous one.
     */
    static private Toast toast;

    /**
     * Simple class name from the last foreground call, compared with the sign-in, login and splash
     * class names.
     */
    static private String VISIBLE_ACTIVITY = "";

    private static final boolean enableSessionManagement = false;
    private static final AtomicBoolean loggedOut = new AtomicBoolean(false);

    static public void setActiveOnFDB(Context context) {
    }

    public static void scanUpdates(final Context context) {
    }


    static public void httpStatusFilter(final Context context, int code) {

        // Any non-401 code re-arms the redirect; for example, a 200 sets SessionExpired to false,
        // so the next 401 redirects again.
        if (code != 401) {
            SessionExpired = false;
            Log.d(TAG, "httpStatusFilter: "+code);
        }
        else if (VISIBLE_ACTIVITY.equals(SignActivity.class.getSimpleName()) || VISIBLE_ACTIVITY.equals(LoginActivity.class.getSimpleName()) || VISIBLE_ACTIVITY.equals(SplachScreen.class.getSimpleName()))
            Log.d(TAG, "httpStatusFilter: login page already shown" + code);
        else if (!VideoActivity.isCallActive&&!SessionExpired) {
            try {

                // Skipped when getInstance returns null, so sign-out then continues without
                // touching chat.
                if (TwilioMainConversationsClient.getInstance() != null) {
                    // The current FCM token identifies which push registration the conversations
                    // client should drop.
                    String regToken = FCMMasterToken.getFCMTokenFromUTility(context);
                    TwilioMainConversationsClient.getInstance().unregisterFCMToken(new ConversationsClient.FCMToken(regToken), new StatusListener() {
                        @Override
                        public void onSuccess() {
                            Log.w("EEEE", "www");
                        }
                    });
                    TwilioMainConversationsClient.mConversationsClient=null;
                }

            } catch (Exception ex) {
                // The reference is nulled on failure as well, so an exception while unregistering
                // still drops it.
                TwilioMainConversationsClient.mConversationsClient=null;
                Log.w("EEEE", ex.toString());
            }
            PrefManager.getInstance(context).clear();
            Intent intent = new Intent(context, SignActivity.class);
            // NEW_TASK lets a non-activity context, such as the application context, start the
            // screen; CLEAR_TOP removes activities above an existing SignActivity in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("EXIT", true);


            context.startActivity(intent);

            if (toast != null) toast.cancel();
            toast = Toast.makeText(context, context.getString(R.string.please_login_to_continue), Toast.LENGTH_LONG);
            toast.show();
            // Set last, so a burst of 401 responses runs this block only once.
            SessionExpired = true;
        }
    }
    /**
     * True after a redirect to sign-in; it blocks further redirects until a non-401 code arrives.
     */
    private static boolean SessionExpired = false;
    /**
     * Callers pass their activity's simple class name, which httpStatusFilter matches by name.
     */
    public static void foreground(String CLASS_NAME) {
        VISIBLE_ACTIVITY = CLASS_NAME;
    }

    public static String getDeviceId(Context context) {
        // Returns the platform's Settings.Secure ANDROID_ID string for this device.
        return Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }
}

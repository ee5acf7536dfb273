package com.dorvilia.pacifyrproviderapp.utils;

import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.activity.SplachScreen;
import com.dorvilia.pacifyrproviderapp.event.cancelBookingEvent;
import com.dorvilia.pacifyrproviderapp.twilio.VideoActivity;
import com.dorvilia.pacifyrproviderapp.twiliochat.TwilioConversationActivity;
import com.dorvilia.pacifyrproviderapp.utility.FCMMasterToken;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melvavia.utils.PrefManager;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Receives the app's pushes. Data keys: "type" (or Twilio's "twi_message_type"), "message" (or
 * Twilio's "twi_body", "name:text" for chat), "conversation_sid", "sessionId".
 * A push of type "audio" or "video" with a sessionId is an incoming call: it opens VideoActivity
 * (SessionId, alert = message). Any other push posts a notification, whose tap opens the chat
 * (chat types) or the launcher (booking and reminder open the appointments), and is handed to the
 * visible screen as a local broadcast with the extras type, message, conversation_sid and
 * mNotificationId (the screen clears that notification): chat types and cancelBooking as
 * "notify_intent_new_chat", the rest as "notify_intent". rating, cancelBooking and sessionDeclined
 * are also posted on EventBus for their subscribers.
 */
public class PushMessagingService extends FirebaseMessagingService {

    private static final AtomicInteger lastNotificationId = new AtomicInteger(1);

    /** Stored where the dashboard and the installation registration read it. */
    @Override
    public void onNewToken(String token) {
        PrefManager.getInstance(getApplicationContext()).putSharedString("fcm_pref_token", token);
        new FCMMasterToken(this, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String type = data.containsKey("type") ? data.get("type") : data.get("twi_message_type");
        String message = data.containsKey("message") ? data.get("message") : data.get("twi_body");
        String conversationSid = data.get("conversation_sid");
        String sessionId = data.get("sessionId");
        if (type == null) {
            return;
        }
        if ((type.equals("audio") || type.equals("video")) && sessionId != null) {
            Intent call = new Intent(this, VideoActivity.class);
            call.putExtra("SessionId", sessionId);
            call.putExtra("alert", message);
            call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(call);
            return;
        }
        boolean chat = type.equals("twilio.conversations.new_message") || type.equals("twilioChat");
        Intent local = new Intent(chat || type.equals("cancelBooking") ? "notify_intent_new_chat" : "notify_intent");
        local.putExtra("type", type);
        local.putExtra("message", message);
        local.putExtra("conversation_sid", conversationSid);

        if (message != null && !message.isEmpty()) {
            int id = lastNotificationId.incrementAndGet();
            local.putExtra("mNotificationId", id);
            Intent open = new Intent(this, chat ? TwilioConversationActivity.class : SplachScreen.class);
            open.putExtras(local);
            open.putExtra("isNeedToOpenAppointments", type.equals("booking") || type.equals("reminder"));
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "dorvilia_general_notifications")
                    .setSmallIcon(R.drawable.ic_chat)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(this, id, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            NotificationManagerCompat.from(this).notify(id, notification.build());
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(local);

        if (type.equals("rating")) {
            EventBus.getDefault().post(new RateSessionEvent(sessionId));
        } else if (type.equals("cancelBooking")) {
            EventBus.getDefault().post(new cancelBookingEvent(message));
        } else if (type.equals("sessionDeclined")) {
            EventBus.getDefault().post("sessionDeclined");
        }
    }
}

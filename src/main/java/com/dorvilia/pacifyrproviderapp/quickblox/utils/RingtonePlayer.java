package com.dorvilia.pacifyrproviderapp.quickblox.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

/**
 * Rings the device's default ringtone for an incoming call. The player is shared, so a new
 * RingtonePlayer can stop the one another started. Failures are logged, never thrown.
 */
public class RingtonePlayer {
    private static final String TAG = "RingtonePlayer";
    public static boolean isActive;
    private static MediaPlayer mediaPlayer;

    private final Context context;

    public RingtonePlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void play() {
        stop();
        try {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            mediaPlayer = MediaPlayer.create(context, uri);
            if (mediaPlayer == null) {
                return;
            }
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
            isActive = true;
        } catch (Exception e) {
            Log.w(TAG, "can't play ringtone", e);
        }
    }

    public void stop() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (Exception e) {
            Log.w(TAG, "can't stop ringtone", e);
        }
        mediaPlayer = null;
        isActive = false;
    }
}

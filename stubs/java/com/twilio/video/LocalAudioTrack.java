// Stand-in for Twilio Video's LocalAudioTrack: the device microphone's track, which a room
// publishes when it is handed in ConnectOptions. No audio is captured here.
package com.twilio.video;

import android.content.Context;

public class LocalAudioTrack {

    private final boolean enabled;
    boolean released;

    private LocalAudioTrack(boolean enabled) {
        this.enabled = enabled;
    }

    public static LocalAudioTrack create(Context context, boolean enabled) {
        return new LocalAudioTrack(enabled);
    }

    public boolean isEnabled() {
        return enabled && !released;
    }

    public void release() {
        released = true;
    }
}

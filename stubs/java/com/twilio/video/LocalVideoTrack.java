// Stand-in for Twilio Video's LocalVideoTrack: a track fed by a capturer (the device camera), which a
// room publishes when it is handed in ConnectOptions. No frame is captured here.
package com.twilio.video;

import android.content.Context;

public class LocalVideoTrack {

    private final boolean enabled;
    final VideoCapturer capturer;
    boolean released;

    private LocalVideoTrack(boolean enabled, VideoCapturer capturer) {
        this.enabled = enabled;
        this.capturer = capturer;
    }

    public static LocalVideoTrack create(Context context, boolean enabled, VideoCapturer videoCapturer) {
        return new LocalVideoTrack(enabled, videoCapturer);
    }

    public boolean isEnabled() {
        return enabled && !released;
    }

    public void release() {
        released = true;
    }
}

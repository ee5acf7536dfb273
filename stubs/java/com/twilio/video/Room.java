// Stand-in for Twilio Video's Room: a named room that is connecting, connected or disconnected;
// it holds the local tracks it was given to publish, but no participant joins and no media flows,
// so only the connect and disconnect callbacks run.
// disconnect() ends it and calls onDisconnected on the main thread.
package com.twilio.video;

import android.os.Handler;
import android.os.Looper;

public class Room {

    public enum State { CONNECTING, CONNECTED, RECONNECTING, DISCONNECTED }

    public interface Listener {
        void onConnected(Room room);

        void onConnectFailure(Room room, TwilioException twilioException);

        void onReconnecting(Room room, TwilioException twilioException);

        void onReconnected(Room room);

        void onParticipantConnected(Room room, RemoteParticipant remoteParticipant);

        void onParticipantDisconnected(Room room, RemoteParticipant remoteParticipant);

        void onRecordingStarted(Room room);

        void onRecordingStopped(Room room);

        void onDisconnected(Room room, TwilioException twilioException);
    }

    private final String name;
    private final Listener listener;
    final ConnectOptions published;
    volatile State state = State.CONNECTING;

    Room(String name, Listener listener, ConnectOptions published) {
        this.name = name;
        this.listener = listener;
        this.published = published;
    }

    public String getName() {
        return name;
    }

    public State getState() {
        return state;
    }

    public void disconnect() {
        if (state == State.DISCONNECTED) return;
        state = State.DISCONNECTED;
        new Handler(Looper.getMainLooper()).post(() -> listener.onDisconnected(this, null));
    }
}

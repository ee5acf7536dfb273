// Stand-in for Twilio Video's Video entry point: connect() joins a room, which holds the options'
// local tracks but carries no media. A room connects (onConnected on the main thread) unless the
// access token is missing, in which case onConnectFailure is called as the service would.
package com.twilio.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Video {

    public static Room connect(Context context, ConnectOptions connectOptions, Room.Listener roomListener) {
        Room room = new Room(connectOptions.roomName, roomListener, connectOptions);
        Handler main = new Handler(Looper.getMainLooper());
        if (connectOptions.accessToken == null || connectOptions.accessToken.trim().isEmpty()) {
            room.state = Room.State.DISCONNECTED;
            main.post(() -> roomListener.onConnectFailure(room, new TwilioException("Invalid Access Token")));
        } else {
            main.post(() -> {
                if (room.state == Room.State.CONNECTING) {
                    room.state = Room.State.CONNECTED;
                    roomListener.onConnected(room);
                }
            });
        }
        return room;
    }
}

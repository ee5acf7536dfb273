// Stand-in for Twilio Video's VideoCapturer: what feeds a LocalVideoTrack.
package com.twilio.video;

public interface VideoCapturer {
}

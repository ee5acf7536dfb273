package com.twilio.video;

/** Test-only view of the local tracks a room of the Twilio Video stand-in publishes. */
public final class Published {

    private Published() {
    }

    public static boolean microphone(Room room) {
        return room.published.audioTracks.stream().anyMatch(LocalAudioTrack::isEnabled);
    }

    public static boolean frontCamera(Room room) {
        return room.published.videoTracks.stream().anyMatch(t -> t.isEnabled()
                && ((CameraCapturer) t.capturer).source == CameraCapturer.CameraSource.FRONT_CAMERA);
    }
}

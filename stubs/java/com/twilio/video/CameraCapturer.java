// Stand-in for Twilio Video's CameraCapturer: the device's front or back camera as a VideoCapturer.
// No camera is opened here.
package com.twilio.video;

import android.content.Context;

public class CameraCapturer implements VideoCapturer {

    public enum CameraSource { FRONT_CAMERA, BACK_CAMERA }

    final CameraSource source;

    public CameraCapturer(Context context, CameraSource cameraSource) {
        this.source = cameraSource;
    }
}

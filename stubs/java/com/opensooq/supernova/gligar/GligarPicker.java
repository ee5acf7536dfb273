// Stand-in for the Gligar image picker (not served): show() starts GligarPickerActivity for a
// result under requestCode; the picked images come back as file paths in the "images" String[]
// extra.
package com.opensooq.supernova.gligar;

import android.app.Activity;
import android.content.Intent;

public class GligarPicker {
    public static final String IMAGES_RESULT = "images";

    private int requestCode, limit = 10;
    private boolean disableCamera, cameraDirect;
    private Activity activity;

    public GligarPicker requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public GligarPicker disableCamera(boolean disableCamera) {
        this.disableCamera = disableCamera;
        return this;
    }

    public GligarPicker cameraDirect(boolean cameraDirect) {
        this.cameraDirect = cameraDirect;
        return this;
    }

    public GligarPicker limit(int limit) {
        this.limit = limit;
        return this;
    }

    public GligarPicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void show() {
        Intent intent = new Intent(activity, GligarPickerActivity.class)
                .putExtra(GligarPickerActivity.EXTRA_LIMIT, limit)
                .putExtra(GligarPickerActivity.EXTRA_DISABLE_CAMERA, disableCamera)
                .putExtra(GligarPickerActivity.EXTRA_CAMERA_DIRECT, cameraDirect);
        activity.startActivityForResult(intent, requestCode);
    }
}

package com.dorvilia.pacifyrproviderapp.quickblox.utils;

import android.Manifest;

public class Consts {
    /** A video call needs all of these; an audio call only PERMISSIONS[1]. */
    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
}

/*
 * Pairs an Android Uri with a type string describing the item to upload.
 */
package com.dorvilia.pacifyrproviderapp.model;

import android.net.Uri;

public class UploadData {
    public Uri uri;
    public String type;

    public UploadData(Uri uri, String type) {
        this.uri = uri;
        this.type = type;
    }
}

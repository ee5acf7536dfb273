// Stand-in for the Gligar image picker (not served): a UI-less activity that opens the camera
// (cameraDirect) or a chooser of the system image picker plus, unless disabled, the camera; it
// copies up to "limit" picked images into cacheDir/gligar and returns their paths in the
// "images" String[] extra (RESULT_CANCELED when nothing was picked).
package com.opensooq.supernova.gligar;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the camera's MediaStore output Uri across recreation and copies the picked images on a
 * worker thread. Once a result arrives it deletes that MediaStore entry, since the image has been
 * copied into the cache first. When no stream could be copied, it falls back to the camera's small
 * thumbnail Bitmap.
 */
public class GligarPickerActivity extends Activity {
    static final String EXTRA_LIMIT = "gligar.limit", EXTRA_DISABLE_CAMERA = "gligar.disableCamera",
            EXTRA_CAMERA_DIRECT = "gligar.cameraDirect";
    private static final String STATE_OUTPUT = "gligar.output";
    private Uri output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String saved = savedInstanceState.getString(STATE_OUTPUT);
            output = saved == null ? null : Uri.parse(saved);
            return;
        }
        Intent camera = null;
        if (!getIntent().getBooleanExtra(EXTRA_DISABLE_CAMERA, false)) {
            camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            try {
                output = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                output = null;
            }
            if (output != null) {
                camera.putExtra(MediaStore.EXTRA_OUTPUT, output)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        Intent start;
        if (camera != null && getIntent().getBooleanExtra(EXTRA_CAMERA_DIRECT, false)) {
            start = camera;
        } else {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            if (limit() > 1) pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            start = Intent.createChooser(pick, null);
            if (camera != null) start.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        try {
            startActivityForResult(start, 1);
        } catch (Exception e) {
            deliver(new ArrayList<>());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (output != null) outState.putString(STATE_OUTPUT, output.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            dropOutput();
            deliver(new ArrayList<>());
            return;
        }
        new Thread(() -> {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data == null ? null : data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            if (uris.isEmpty() && data != null && data.getData() != null) uris.add(data.getData());
            if (uris.isEmpty() && output != null) uris.add(output);
            List<String> paths = new ArrayList<>();
            for (Uri uri : uris) {
                // A picker may return more items than limit(). Only successful copies count toward
                // the limit, so a failed item does not use up a place.
                if (paths.size() >= limit()) break;
                File file = target(paths.size());
                try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[16384];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                } catch (Exception e) {
                    file.delete();
                }
                if (file.length() > 0) paths.add(file.getAbsolutePath());
            }
            Object thumb = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
            if (paths.isEmpty() && thumb instanceof Bitmap) {
                File file = target(0);
                try (OutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) thumb).compress(Bitmap.CompressFormat.JPEG, 95, out);
                    paths.add(file.getAbsolutePath());
                } catch (Exception ignored) {
                }
            }
            dropOutput();
            runOnUiThread(() -> deliver(paths));
        }).start();
    }

    private int limit() {
        return Math.max(1, getIntent().getIntExtra(EXTRA_LIMIT, 10));
    }

    private File target(int index) {
        File dir = new File(getCacheDir(), "gligar");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + index + ".jpg");
    }

    private void dropOutput() {
        try {
            if (output != null) getContentResolver().delete(output, null, null);
        } catch (Exception ignored) {
        }
        output = null;
    }

    private void deliver(List<String> paths) {
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(GligarPicker.IMAGES_RESULT, paths.toArray(new String[0])));
        }
        finish();
    }
}

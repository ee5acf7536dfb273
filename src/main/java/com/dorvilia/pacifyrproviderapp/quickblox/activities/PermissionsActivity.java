/*
 * onCreate receives the array and flag that startActivity packs into the intent, trims the array
 * for audio, and uses PermissionsChecker to decide whether to ask the system at all. When
 * everything is already granted it answers at once; otherwise the system's answer arrives in
 * onRequestPermissionsResult. Both paths end in finishWith, so the caller reads one result intent
 * in onActivityResult, with RESULT_OK only when every requested permission is held.
 */
package com.dorvilia.pacifyrproviderapp.quickblox.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.dorvilia.pacifyrproviderapp.quickblox.utils.PermissionsChecker;

/**
 * Asks for the call permissions (camera and microphone, or only the microphone when checkAudio is
 * set) and returns to the caller under request code 11 with the extras "permissions" (all granted)
 * and "checkAudio" (the flag it was started with).
 */
public class PermissionsActivity extends AppCompatActivity {
    public static final int PERMISSION_CODE = 11;
    private static final String EXTRA_PERMISSIONS = "extraPermissions";
    private static final String CHECK_ONLY_AUDIO = "checkAudio";

    private boolean checkOnlyAudio;

    /**
     * The caller must be an Activity because the answer comes back to its onActivityResult under
     * PERMISSION_CODE.
     */
    public static void startActivity(Activity activity, boolean checkOnlyAudio, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(CHECK_ONLY_AUDIO, checkOnlyAudio);
        activity.startActivityForResult(intent, PERMISSION_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because finishWith sends the same flag back, letting the caller tell an
        // audio request from a video one.
        checkOnlyAudio = getIntent().getBooleanExtra(CHECK_ONLY_AUDIO, false);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // With no array in the intent the list is empty, lacksPermissions finds nothing missing,
        // and the screen finishes with RESULT_OK at once.
        if (permissions == null) {
            permissions = new String[0];
        }
        // An audio call needs only the microphone, the second entry of Consts.PERMISSIONS.
        if (checkOnlyAudio && permissions.length > 1) {
            permissions = new String[]{permissions[1]};
        }
        if (new PermissionsChecker(this).lacksPermissions(permissions)) {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_CODE);
        } else {
            finishWith(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which Android gives when the request is cancelled, leaves granted
        // false; {GRANTED, DENIED} also ends false after the second step.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        finishWith(granted);
    }

    private void finishWith(boolean granted) {
        Intent data = new Intent();
        // This result key is the literal "permissions", not the EXTRA_PERMISSIONS key used for the
        // request.
        data.putExtra("permissions", granted);
        data.putExtra(CHECK_ONLY_AUDIO, checkOnlyAudio);
        setResult(granted ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}

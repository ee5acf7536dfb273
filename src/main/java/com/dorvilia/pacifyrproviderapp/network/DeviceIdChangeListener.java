/*
 * Firebase Realtime Database listener that compares the watched device-id value with
 * Auth.ANDROID_ID each time the value changes. When preferences hold a non-empty user id and the
 * two ids differ, it reports a 401 to Auth.httpStatusFilter, which runs the same sign-out path as
 * an expired session. Cancellations are only logged.
 */
package com.dorvilia.pacifyrproviderapp.network;

import android.content.Context;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.dorvilia.pacifyrproviderapp.quickblox.App;
import com.melvavia.utils.PrefManager;

class DeviceIdChangeListener implements ValueEventListener {
    final Context context;

    DeviceIdChangeListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {

        String id;
        String user_id = PrefManager.getInstance(context).getUserID();
        id = dataSnapshot.getValue(String.class);
        Log.d(Auth.TAG, "onDataChange: firebase device id" + id);
        // With an empty stored user id, the comparison is skipped.
        if (!user_id.equals("")) {

            Log.d(Auth.TAG, "onDataChange:" + id);


            if (!Auth.ANDROID_ID.equals(id)) {

                Auth.httpStatusFilter(App.getInstance(), 401);

            }
        } else {
            Log.d(Auth.TAG, "onDataChange: null user id");
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        Log.d(Auth.TAG, databaseError.getMessage());
    }
}

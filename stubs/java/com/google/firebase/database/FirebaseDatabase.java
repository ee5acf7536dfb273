// Stand-in for Firebase Realtime Database's FirebaseDatabase: one in-memory tree per process,
// values kept by their full path ("logs/<user>/<key>").
package com.google.firebase.database;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    /** path -> value written there. */
    final Map<String, Object> values = new ConcurrentSkipListMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path.replaceAll("^/+|/+$", ""));
    }
}

// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the in-memory tree.
// push() makes a new child with a unique, time-ordered key; setValue stores a value there,
// replacing what was under that path.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.atomic.AtomicLong;

public class DatabaseReference {

    private static final AtomicLong LAST_KEY = new AtomicLong();
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public DatabaseReference push() {
        long key = LAST_KEY.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis() * 1000));
        return child("-" + Long.toString(key, 36));
    }

    public Task<Void> setValue(Object value) {
        database.values.keySet().removeIf(k -> k.equals(path) || k.startsWith(path + "/"));
        if (value != null) {
            database.values.put(path, value);
        }
        return Tasks.forResult(null);
    }
}

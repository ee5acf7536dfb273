// Stand-in for Cloud Firestore's CollectionReference: get() reads all documents of the collection.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class CollectionReference {

    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /**
     * Completes before returning, unlike Firestore, whose get() finishes asynchronously.
     */
    public Task<QuerySnapshot> get() {
        TaskCompletionSource<QuerySnapshot> source = new TaskCompletionSource<>();
        try {
            source.setResult(new QuerySnapshot(firestore.documents(path)));
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }
}

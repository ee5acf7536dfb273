// Stand-in for Cloud Firestore's QueryDocumentSnapshot: one document's fields. getTimestamp turns
// a field stored as epoch seconds into a com.google.firebase.Timestamp.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.Map;

public class QueryDocumentSnapshot {

    private final Map<String, Object> fields;

    QueryDocumentSnapshot(Map<String, Object> fields) {
        this.fields = fields;
    }

    public Object get(String field) {
        return fields.get(field);
    }

    public Timestamp getTimestamp(String field) {
        Object v = fields.get(field);
        if (v == null || v instanceof Timestamp) return (Timestamp) v;
        if (v instanceof Number) return new Timestamp(((Number) v).longValue(), 0);
        throw new RuntimeException("Field '" + field + "' is not a Timestamp");
    }
}

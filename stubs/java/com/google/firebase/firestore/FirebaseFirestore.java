// Stand-in for Cloud Firestore's FirebaseFirestore: in-memory collections, each filled on first
// use from the class-path data file firestore/<collection>.json (an object: document id -> fields;
// numbers read by getTimestamp are epoch seconds). A collection without a file is empty.
package com.google.firebase.firestore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Caches each collection's document list on first load and never reloads it, so a collection is a
 * fixed, read-only snapshot, unlike Firestore, whose reads reach its server.
 */
public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    private final Map<String, List<QueryDocumentSnapshot>> collections = new ConcurrentHashMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /**
     * The path is not checked here, unlike Firestore, which throws IllegalArgumentException for a
     * path with an even number of segments.
     */
    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** The documents of a collection, ordered by id as Firestore returns them. */
    List<QueryDocumentSnapshot> documents(String name) throws Exception {
        List<QueryDocumentSnapshot> docs = collections.get(name);
        if (docs == null) {
            docs = new ArrayList<>();
            InputStream in = FirebaseFirestore.class.getClassLoader().getResourceAsStream("firestore/" + name + ".json");
            if (in != null) {
                JSONObject data = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
                List<String> ids = new ArrayList<>();
                for (Iterator<String> it = data.keys(); it.hasNext(); ) ids.add(it.next());
                Collections.sort(ids);
                for (String id : ids) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> fields = (Map<String, Object>) plain(data.getJSONObject(id));
                    docs.add(new QueryDocumentSnapshot(fields));
                }
            }
            collections.putIfAbsent(name, Collections.unmodifiableList(docs));
            docs = collections.get(name);
        }
        return docs;
    }

    /** JSON to the value types Firestore hands out: Map, List, String, Long, Double, Boolean. */
    private static Object plain(Object v) throws Exception {
        if (v instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> it = ((JSONObject) v).keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, plain(((JSONObject) v).get(k)));
            }
            return map;
        }
        if (v instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) v).length(); i++) list.add(plain(((JSONArray) v).get(i)));
            return list;
        }
        if (v instanceof Integer || v instanceof Long) return ((Number) v).longValue();
        if (v instanceof Number) return ((Number) v).doubleValue();
        return v == JSONObject.NULL ? null : v;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream s = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = s.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}

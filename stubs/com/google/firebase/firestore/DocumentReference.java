// Stand-in for Cloud Firestore: reads and updates one document of the in-memory data.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public Task<DocumentSnapshot> get() {
        try {
            JSONObject fields = firestore.find(path);
            return new Task<>(new DocumentSnapshot(fields == null ? null : new JSONObject(fields.toString())), null);
        } catch (Exception e) {
            return new Task<>(null, e);
        }
    }

    public Task<Void> update(Map<String, Object> data) {
        try {
            JSONObject fields = firestore.find(path);
            if (fields == null) {
                throw new IllegalStateException(path);
            }
            // Each key is one top-level field here, where Firestore reads a dotted key as a nested
            // path.
            for (Map.Entry<String, Object> field : data.entrySet()) {
                Object value = field.getValue();
                if (value instanceof FieldValue) {
                    value = fields.optLong(field.getKey()) + ((FieldValue) value).amount;
                }
                fields.put(field.getKey(), value);
            }
            return new Task<>(null, null);
        } catch (Exception e) {
            return new Task<>(null, e);
        }
    }
}

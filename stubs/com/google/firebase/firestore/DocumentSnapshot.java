// Stand-in for Cloud Firestore: a document's fields as they were when it was read.
package com.google.firebase.firestore;

import org.json.JSONObject;

public class DocumentSnapshot {
    private final JSONObject fields;

    DocumentSnapshot(JSONObject fields) {
        this.fields = fields;
    }

    public boolean exists() {
        return fields != null;
    }

    public String getString(String field) {
        // A non-text value comes back as text here, where Firestore throws on the wrong type.
        return fields.isNull(field) ? null : fields.optString(field);
    }

    public Long getLong(String field) {
        return fields.isNull(field) ? null : fields.optLong(field);
    }
}

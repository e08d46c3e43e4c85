// Stand-in for Cloud Firestore: the documents are read once from stubs/firestore.json and kept in
// memory for the run; writes are not saved back to the file.
package com.google.firebase.firestore;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    private JSONObject root;

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public DocumentReference document(String path) {
        return new DocumentReference(this, path);
    }

    /** The stored fields of the document at path, or null when there is none. */
    synchronized JSONObject find(String path) throws Exception {
        if (root == null) {
            root = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/firestore.json")), StandardCharsets.UTF_8));
        }
        JSONObject node = root;
        for (String segment : path.split("/")) {
            node = node.optJSONObject(segment);
            if (node == null) {
                return null;
            }
        }
        return node;
    }
}

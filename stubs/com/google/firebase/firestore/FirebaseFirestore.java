// Stand-in for Cloud Firestore: documents read once from stubs/firestore.json, kept in memory.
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

    /**
     * Any path is accepted here, where Firestore throws on a path with an odd number of segments.
     */
    public DocumentReference document(String path) {
        return new DocumentReference(this, path);
    }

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

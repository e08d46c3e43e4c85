// Stand-in for Cloud Firestore: a number that update() adds to the stored one.
package com.google.firebase.firestore;

public class FieldValue {
    final long amount;

    private FieldValue(long amount) {
        this.amount = amount;
    }

    /**
     * Only a long amount exists here; Firestore also has increment for a double.
     */
    public static FieldValue increment(long amount) {
        return new FieldValue(amount);
    }
}

// Stand-in for the Tasks API.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}

// Stand-in for the ads SDK: shows no ad; show() logs the showing and counts as closed at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private boolean loaded;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Calls onAdClosed at once, where the SDK calls it only after the user shuts the ad.
     */
    public void show() {
        loaded = false;
        Log.i("InterstitialAd", "shown and closed");
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}

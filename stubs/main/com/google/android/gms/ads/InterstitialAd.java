// Stand-in for the ad service's InterstitialAd: loading marks it ready and showing uses it up,
// so the app's ad calls run without a network. Compiles against the app; not shipped in its jar.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
        // Ready at once here; the real ad loads asynchronously.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the ad once; it must be loaded again before the next show. */
    public void show() {
        loaded = false;
    }
}

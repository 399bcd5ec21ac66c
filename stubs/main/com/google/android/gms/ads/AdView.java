// Stand-in for the ad service's banner AdView: its life-cycle calls do nothing. Compiles against
// the app; not shipped in its jar.
package com.google.android.gms.ads;

public class AdView {

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}

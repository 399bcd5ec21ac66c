// Stand-in for the ad service's AdRequest (not served by the reachable registries): a request
// carries nothing and reaches no network. Compiles against the app; not shipped in its jar.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

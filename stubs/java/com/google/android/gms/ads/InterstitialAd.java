// Stand-in: com.google.android.gms.ads is an ad service, so it is not brought in. Only the
// members the app calls are here: no ad is ever loaded.
package com.google.android.gms.ads;

public class InterstitialAd {

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}

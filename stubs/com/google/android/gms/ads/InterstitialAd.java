// Stand-in for the Google Mobile Ads SDK's InterstitialAd, which no registry here serves. It makes
// no network call and shows nothing of its own: loadAd makes an ad ready, show uses it up.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}

// Stand-in for the Google Mobile Ads library: an interstitial that never loads; isLoaded() stays false.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd implements AdLoader.ListenerSource {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        AdLoader.failLater(this);
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Does nothing here; the library shows a loaded ad.
     */
    public void show() {
    }
}

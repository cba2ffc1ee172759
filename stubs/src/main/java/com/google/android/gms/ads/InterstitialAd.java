package com.google.android.gms.ads;

import android.content.Context;

import stubs.PlainAd;

/** Stand-in for Google Mobile Ads' interstitial. */
public class InterstitialAd extends PlainAd {
    public InterstitialAd(Context context) {
        super(context, "Admob interstitial", null);
    }

    public void setAdUnitId(String adUnitId) {
        id = adUnitId;
    }

    /**
     * The load is synchronous and ignores the request here, whereas Google Mobile Ads loads
     * asynchronously.
     */
    public void loadAd(AdRequest request) {
        load();
    }

    public boolean isLoaded() {
        return isReady();
    }
}

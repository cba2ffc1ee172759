package com.facebook.ads;

import android.content.Context;

import stubs.PlainAd;

/** Stand-in for Facebook Audience Network's interstitial. */
public class InterstitialAd extends PlainAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
        super(context, "Facebook interstitial", placementId);
    }

    /**
     * The load is synchronous here, whereas Audience Network loads asynchronously.
     */
    public void loadAd() {
        load();
    }

    public boolean isAdLoaded() {
        return isReady();
    }
}

package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import stubs.PlainAd;

/** Stand-in for Google Mobile Ads' rewarded video. */
public class RewardedVideoAd extends PlainAd {
    public RewardedVideoAd(Context context) {
        super(context, "Admob rewarded video", null);
    }

    /**
     * The load is synchronous and ignores the request here, whereas Google Mobile Ads loads
     * asynchronously.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        id = adUnitId;
        load();
    }

    public boolean isLoaded() {
        return isReady();
    }

    public void pause() {
    }

    public void resume() {
    }
}

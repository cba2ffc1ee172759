package com.facebook.ads;

import android.content.Context;

import stubs.PlainAd;

/** Stand-in for Facebook Audience Network's rewarded video. */
public class RewardedVideoAd extends PlainAd implements Ad {
    public RewardedVideoAd(Context context, String placementId) {
        super(context, "Facebook rewarded video", placementId);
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

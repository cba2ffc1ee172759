package com.unity3d.ads;

import android.app.Activity;

import stubs.PlainAd;

/** Stand-in for Unity Ads: a video is ready after initialize with a game id, and a show spends it. */
public class UnityAds {
    private static PlainAd video;

    /**
     * Ready at once; Unity Ads loads over the network.
     */
    public static void initialize(Activity activity, String gameId, Object listener) {
        video = new PlainAd(activity, "Unity Ads video", gameId);
        video.load();
    }

    public static boolean isReady() {
        return video != null && video.isReady();
    }

    public static void show(Activity activity) {
        if (video != null)
            video.show();
    }
}

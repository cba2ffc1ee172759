package com.applovin.sdk;

/** Stand-in for AppLovin's video playback listener. */
public interface AppLovinAdVideoPlaybackListener {
    void videoPlaybackBegan(AppLovinAd appLovinAd);

    void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched);
}

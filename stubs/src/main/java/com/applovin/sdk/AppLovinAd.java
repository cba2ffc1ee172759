package com.applovin.sdk;

/** Stand-in for an AppLovin ad: the SDK key and size it was loaded for. */
public class AppLovinAd {
    public final String sdkKey;
    public final AppLovinAdSize size;

    public AppLovinAd(String sdkKey, AppLovinAdSize size) {
        this.sdkKey = sdkKey;
        this.size = size;
    }
}

package com.applovin.sdk;

/** Stand-in for AppLovin's ad service: each load hands a new ad to the listener and the SDK holds it. */
public class AppLovinAdService {
    private final AppLovinSdk sdk;

    AppLovinAdService(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    /**
     * Calls back at once, unlike AppLovin's network load.
     */
    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        sdk.heldAd = new AppLovinAd(sdk.sdkKey, size);
        listener.adReceived(sdk.heldAd);
    }
}

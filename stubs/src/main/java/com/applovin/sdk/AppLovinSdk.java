package com.applovin.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for AppLovin's SDK: one instance per SDK key, holding the last ad its service loaded. */
public class AppLovinSdk {
    private static final Map<String, AppLovinSdk> instances = new HashMap<String, AppLovinSdk>();
    public final String sdkKey;
    public AppLovinAd heldAd;
    private final AppLovinAdService adService = new AppLovinAdService(this);

    private AppLovinSdk(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        if (!instances.containsKey(sdkKey))
            instances.put(sdkKey, new AppLovinSdk(sdkKey));
        return instances.get(sdkKey);
    }

    /**
     * This does nothing in the stub, whereas AppLovin's SDK starts its initialization here.
     */
    public void initializeSdk() {
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}

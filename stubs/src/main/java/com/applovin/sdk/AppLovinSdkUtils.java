package com.applovin.sdk;

import android.content.Context;

/** Stand-in for AppLovin's helpers. */
public class AppLovinSdkUtils {
    /**
     * This stub ignores the context, whereas AppLovin reads settings from the manifest.
     */
    public static AppLovinSdkSettings retrieveUserSettings(Context context) {
        return new AppLovinSdkSettings();
    }
}

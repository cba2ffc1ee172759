package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinSdk;

import stubs.PlainAd;

/** Stand-in for AppLovin's interstitial dialog: ready while its SDK holds an ad, which a show spends. */
public class AppLovinInterstitialAdDialog {
    private final AppLovinSdk sdk;
    private final Context context;

    AppLovinInterstitialAdDialog(AppLovinSdk sdk, Context context) {
        this.sdk = sdk;
        this.context = context;
    }

    public boolean isAdReadyToDisplay() {
        return sdk.heldAd != null;
    }

    public void showAndRender(AppLovinAd ad) {
        sdk.heldAd = null;
        PlainAd.dialog(context, "AppLovin interstitial", ad.sdkKey);
    }
}

package com.startapp.android.publish.adsCommon;

import android.content.Context;

import stubs.PlainAd;

/** Stand-in for StartApp's interstitial: it loads with the app id given to StartAppSDK.init. */
public class StartAppAd extends PlainAd {
    public StartAppAd(Context context) {
        super(context, "StartApp interstitial", null);
    }

    /**
     * Ready at once, with no network load.
     */
    public void loadAd() {
        id = StartAppSDK.appId;
        load();
    }

    public void showAd() {
        show();
    }

    public boolean shouldReloadOnBack() {
        return true;
    }
}

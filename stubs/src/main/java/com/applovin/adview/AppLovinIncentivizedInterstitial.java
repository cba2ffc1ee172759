package com.applovin.adview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import stubs.PlainAd;

/**
 * Stand-in for AppLovin's incentivized video: a preload makes it hold an ad; a show plays it in a
 * plain dialog and reports playback, ending when the dialog closes.
 */
public class AppLovinIncentivizedInterstitial {
    private final AppLovinSdk sdk;
    private AppLovinAd ad;
    private Dialog dialog;

    private AppLovinIncentivizedInterstitial(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(sdk);
    }

    public void preload(AppLovinAdLoadListener listener) {
        ad = new AppLovinAd(sdk.sdkKey, AppLovinAdSize.INTERSTITIAL);
        if (listener != null)
            listener.adReceived(ad);
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    /**
     * The reward and display listeners go unused in this stub, unlike AppLovin, which reports
     * rewards and display events to them.
     */
    public void show(Context context, Object rewardListener, final AppLovinAdVideoPlaybackListener playbackListener,
            Object displayListener) {
        final AppLovinAd played = ad;
        ad = null;
        dialog = PlainAd.dialog(context, "AppLovin incentivized video", played.sdkKey);
        playbackListener.videoPlaybackBegan(played);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // This stub always reports 100 percent, fully watched, whereas AppLovin reports
                // the share actually viewed.
                playbackListener.videoPlaybackEnded(played, 100, true);
            }
        });
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}

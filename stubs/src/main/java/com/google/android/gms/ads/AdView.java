package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

/** Stand-in for Google Mobile Ads' banner: a load with an ad unit id shows a plain label. */
public class AdView extends TextView {
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(255, 200, 0));
        setTextColor(Color.BLACK);
    }

    /**
     * The size is ignored here, whereas Google Mobile Ads throws IllegalStateException if loadAd
     * runs before the size is set.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (TextUtils.isEmpty(adUnitId)) {
            adListener.onAdFailedToLoad(1);
            return;
        }
        setText("Admob banner " + adUnitId);
        adListener.onAdLoaded();
    }
}

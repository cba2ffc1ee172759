package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

/** Stand-in for Facebook Audience Network's banner: a load with a placement id shows a plain label. */
public class AdView extends TextView implements Ad {
    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setBackgroundColor(Color.rgb(60, 90, 160));
        setTextColor(Color.WHITE);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The load completes synchronously with no request in this stub, whereas Audience Network
     * fetches the banner asynchronously.
     */
    public void loadAd() {
        if (TextUtils.isEmpty(placementId)) {
            adListener.onError(this, new AdError());
            return;
        }
        setText("Facebook banner " + placementId);
        adListener.onAdLoaded(this);
    }
}

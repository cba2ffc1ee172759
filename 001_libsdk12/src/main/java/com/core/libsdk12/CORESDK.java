/*
 * Puts Admob, Facebook Audience Network, AppLovin, Unity Ads, StartApp and an in-house promotion
 * (AdIn, ExitAdHouse, AdVazuo) behind one object bound to an Activity. The constructor creates a
 * Handler and schedules loadConfig after 3000 ms. When AdIn reports success and ads are enabled,
 * initAd creates the per-network objects and loadAd preloads them. The public calls (showBanner,
 * showPopup, showVideo, showExit, hideBanner) check AdIn.isEnableAd and post their work to that
 * Handler, so views are touched on the thread that built this object. showPopup and showVideo pick
 * a preferred network from a rotating counter, fall back through the others, and refuse repeat
 * calls within a 3000 ms window. Any ad actually shown triggers loadAd again, and a video call
 * that shows nothing falls through to showPopup.
 */
package com.core.libsdk12;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.RewardedVideoAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.unity3d.ads.UnityAds;

import java.io.File;

@SuppressWarnings("deprecation")
public class CORESDK {
    /**
     * Counted in hours; isCanShowPromote multiplies it by DateUtils.HOUR_IN_MILLIS, so 1 becomes
     * 3,600,000 ms.
     */
    private static final int HOURLIVE = 1;
    /**
     * Used in two places: as the delay of the task that re-enables popups and videos, and as the
     * minimum elapsed time after which isEnableShowPopup and isEnableShowVideo allow a show even
     * while the flag is still cleared.
     */
    private static final int TIME_RESET_SHOWAD = 3000;

    private Activity activity;

    private static final int MAINSHOWPOPUP = 2;
    private static final int MAINSHOWVIDEO = 3;
    /**
     * Created on the first attachBanner and added over the whole content area. It is kept
     * afterwards, so later banners are placed into the same container by gravity.
     */
    private FrameLayout layoutBanner;
    /**
     * Incremented once for each showPopup call that passes the throttle. Taken modulo 2, it picks
     * which interstitial slot is preferred.
     */
    private int indexShowPopupCurrent = 0;
    /**
     * Incremented once for each showVideo call that passes the throttle. Taken modulo 3, it picks
     * which rewarded network is preferred.
     */
    private int indexShowVideoCurrent = 0;
    /**
     * Throttle flags. They are cleared when a show starts and set again by a task posted
     * TIME_RESET_SHOWAD ms later.
     */
    private boolean isEnableShowPopup = true;
    private boolean isEnableShowVideo = true;

    /**
     * Start times of the last accepted video and popup. They let the throttle checks pass after
     * 3000 ms even if the re-enable task has not run yet.
     */
    private long timeLastShowvideo = 0;
    private long timeLastShowPopup = 0;
    /**
     * Set by the banner listeners when a banner finishes loading or fails. attachBanner uses them
     * both to skip reloading and to choose which banner to attach.
     */
    private boolean isLoadBannerGG = false;
    private boolean isLoadBannerFB = false;

    /**
     * These stay null unless initAd found a non-empty unit id for the network, so every show and
     * load path checks them for null first.
     */
    InterstitialAd interstitialAdFB;
    com.google.android.gms.ads.InterstitialAd interstitialAdGG;

    private AdView adViewFB;
    private com.google.android.gms.ads.AdView adViewGG;
    /**
     * Written by showAdFull with the result of showPromoteFull.
     */
    private boolean isShowingFullAd = false;
    private RewardedVideoAd rewardedVideoAdFB;
    private com.google.android.gms.ads.reward.RewardedVideoAd rewardedVideoAdGG;
    /**
     * The last interstitial received through appLovinAdLoadListener, later passed to showAndRender
     * in showPopup. It is null until the first load succeeds, and a failed load leaves the
     * previous ad in place.
     */
    AppLovinAd appLovinAd;
    AppLovinInterstitialAdDialog appLovinInterstitialAdDialog;
    private AppLovinIncentivizedInterstitial appLovinIncentivizedInterstitial;

    /**
     * Attached only to the Facebook banner view. The two empty callbacks are here because the
     * listener interface requires them.
     */
    private AdListener adListenerFB = new AdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            // Tracks whether the Facebook banner holds an ad. attachBanner reloads only while this
            // is false.
            isLoadBannerFB = false;

        }

        @Override
        public void onAdLoaded(Ad ad) {
            isLoadBannerFB = true;
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };

    /**
     * Passed to the AppLovin ad service by loadAd. It only records the received ad; failures are
     * ignored.
     */
    private AppLovinAdLoadListener appLovinAdLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            CORESDK.this.appLovinAd = appLovinAd;
        }

        @Override
        public void failedToReceiveAd(int errorCode) {

        }
    };

    /**
     * Given to the incentivized interstitial in showVideo. When playback ends, it dismisses the
     * ad, and any error from dismiss is caught.
     */
    private AppLovinAdVideoPlaybackListener appLovinAdVideoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(AppLovinAd appLovinAd) {

        }

        @Override
        public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
            if (appLovinIncentivizedInterstitial != null) {
                try {
                    appLovinIncentivizedInterstitial.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * holderADPromote backs dgPromote, and holderADPromoteFull backs dgFull. Click handlers read
     * the promoted app's link from these holders at click time.
     */
    private HolderAD holderADPromote;
    private HolderAD holderADPromoteFull;

    /**
     * Same banner bookkeeping as adListenerFB, but for the Admob banner view.
     */
    private com.google.android.gms.ads.AdListener adListenerGG = new com.google.android.gms.ads.AdListener() {
        @Override
        public void onAdFailedToLoad(int i) {
            // Same role as isLoadBannerFB for the Admob banner.
            isLoadBannerGG = false;
        }

        @Override
        public void onAdLoaded() {
            isLoadBannerGG = true;
        }
    };

    private static final boolean DEBUG = false;
    private static final boolean LOGGER = DEBUG;
    /**
     * Built the first time showPromoteDialog runs, then reused with refreshed content.
     */
    Dialog dgPromote;
    private Dialog dgFull;
    /**
     * When cleared by disableShowReverMe, loadAd stops pre-caching the full-screen promotion
     * image.
     */
    boolean isEnableShowReverMe = true;
    /**
     * Gates creating, loading and showing the Admob interstitial and rewarded video. The Admob
     * banner in attachBanner does not check it.
     */
    boolean isEnableShowGG = true;
    /**
     * Created in the constructor with new Handler(), so it is bound to the constructing thread's
     * Looper, and every runUiThread post lands there.
     */
    private Handler handler;

    /**
     * Exit and pause house ads, each created by showPromote on first use and reused afterwards.
     */
    ExitAdHouse adHouseExit;
    ExitAdHouse adHousePause;
    int countStartapp = 0;
    int countApplovin = 0;
    int countMe = 0;
    StartAppAd startAppAd;


    /**
     * Must be called on a thread with a Looper, because the Handler is created here. isEnableAd is
     * read now, before the delayed loadConfig has run; isCanShowPromote, by contrast, is only
     * checked when the 4000 ms task fires.
     */
    public CORESDK(Activity activity) {
        this.activity = activity;
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadConfig();
            }
        }, 3000);
        if (AdIn.getInstansce(activity).isEnableAd()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isCanShowPromote()) {
                        showPromote();
                    }
                }
            }, 4000);
        }
    }

    /**
     * Runs on the handler thread through showBanner. Each call empties the container, makes sure a
     * banner view exists for each configured unit id, starts a load for any banner not yet loaded,
     * and then attaches one view.
     */
    private void attachBanner(GravityBanner gb) {
        try {
            // The container is built once and laid over the activity with addContentView. It fills
            // the window but is transparent, and each banner inside it is placed by gravity.
            if (layoutBanner == null) {
                layoutBanner = new FrameLayout(activity);
                layoutBanner.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                layoutBanner.setBackgroundColor(Color.TRANSPARENT);
                activity.addContentView(layoutBanner, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

            }
            // Clearing the container first lets a reused adViewGG or adViewFB be added again. A
            // view that is still attached to this parent cannot be added a second time.
            layoutBanner.removeAllViews();
            layoutBanner.setVisibility(View.VISIBLE);

            AdIn.AdNet adNet = AdIn.getInstansce(activity).getAdNet();
            if (adNet != null) {
                try {
                    String idAdmob = adNet.getIdBannerAdmob();
                    if (!TextUtils.isEmpty(idAdmob)) {
                        // The view is created once and kept, so its listener and the
                        // isLoadBannerGG flag keep describing the same banner across calls.
                        if (adViewGG == null) {
                            adViewGG = new com.google.android.gms.ads.AdView(activity);
                            adViewGG.setAdSize(AdSize.BANNER);
                            adViewGG.setAdUnitId(idAdmob);
                            adViewGG.setAdListener(adListenerGG);
                        }
                        // Loading happens asynchronously, so on the first call the view is
                        // attached while still empty, and the listener flips the flag later.
                        if (!isLoadBannerGG && adViewGG != null) {
                            AdRequest request = new AdRequest.Builder().build();
                            adViewGG.loadAd(request);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String idBannerFB = adNet.getIdBannerFB();
                    if (!TextUtils.isEmpty(idBannerFB)) {
                        // Mirrors the Admob branch, using a fixed 320x50 Facebook banner size.
                        if (adViewFB == null) {
                            adViewFB = new AdView(activity, idBannerFB, com.facebook.ads.AdSize.BANNER_320_50);
                            adViewFB.setAdListener(adListenerFB);
                        }
                        if (!isLoadBannerFB && adViewFB != null) {
                            adViewFB.loadAd();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Choice order is: a loaded Admob banner, then a loaded Facebook banner, then
                // Admob even if still loading, then Facebook. For example, on the first call with
                // both ids set and neither loaded, adViewGG is attached. On a later call where
                // only Facebook has loaded, adViewFB is attached instead.
                View view = null;
                if (isLoadBannerGG && adViewGG != null) {
                    view = adViewGG;
                } else if (isLoadBannerFB && adViewFB != null) {
                    view = adViewFB;
                }

                if (view == null) {
                    view = adViewGG;
                }
                if (view == null) {
                    view = adViewFB;
                }
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    // A null gb keeps the bottom-centre default.
                    int gravityLayout = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    // Each value is compared in turn, and a value that matches none of them keeps
                    // the bottom-centre default set above.
                    if (gb != null) {
                        if (gb.equals(GravityBanner.BOOTOM_CENTER))
                            gravityLayout = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

                        if (gb.equals(GravityBanner.BOOTOM_RIGHT))
                            gravityLayout = Gravity.BOTTOM | Gravity.RIGHT;

                        if (gb.equals(GravityBanner.BOOTOM_LEFT))
                            gravityLayout = Gravity.BOTTOM | Gravity.LEFT;

                        if (gb.equals(GravityBanner.TOP_CENTER))
                            gravityLayout = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

                        if (gb.equals(GravityBanner.TOP_RIGHT))
                            gravityLayout = Gravity.TOP | Gravity.RIGHT;
                        if (gb.equals(GravityBanner.TOP_LEFT))
                            gravityLayout = Gravity.TOP | Gravity.LEFT;

                    }
                    layoutBanner.addView(view, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, gravityLayout));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefetches the promotion image into ImageLoader's disk cache, because showPromoteFull shows
     * the dialog only when that image is already on disk. If the file is found in the cache,
     * nothing is downloaded.
     */
    private void cacheAdFull() {
        try {
            AdIn adIn = AdIn.getInstansce(activity);
            AdIn.APP app = adIn.getAppPromote();
            if (app != null && !TextUtils.isEmpty(app.promote)) {
                File file = DiskCacheUtils.findInCache(app.promote, ImageLoader.getInstance().getDiskCache());
                if (file == null || !file.exists()) {
                    // The null listener means the result is not used here; this call only fills
                    // the cache.
                    ImageLoader.getInstance().loadImage(app.promote, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disableShowPopup() {
        isEnableShowPopup = false;
    }

    private void disableShowVideo() {
        isEnableShowVideo = false;
    }

    /**
     * Scales by xdpi / DENSITY_DEFAULT (160) rather than by the density field. For example, with
     * an xdpi of 320, 120 dp becomes 240 px. If reading the metrics fails, dp is returned
     * unchanged.
     */
    private int dpToPx(Context ctx, int dp) {
        int px = dp;
        try {
            DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
            px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return px;
    }

    private void enableShowPopup() {
        isEnableShowPopup = true;
    }

    private void enableShowVideo() {
        isEnableShowVideo = true;
    }

    /**
     * Posts the re-enable task with the TIME_RESET_SHOWAD delay. It works together with the
     * timestamp check in isEnableShowPopup.
     */
    private void executeTaskEnableShowPopupAd() {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                enableShowPopup();
            }
        }, TIME_RESET_SHOWAD);
    }

    private void executeTaskEnableShowVideoAd() {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                enableShowVideo();
            }
        }, TIME_RESET_SHOWAD);
    }

    /**
     * Returns null when the AppLovin id is empty or when reading the config throws, for example
     * when getAdNet returns null. initAd checks the id before calling it.
     */
    private AppLovinSdk getApplovinSdk() {
        try {
            AdIn.AdNet adNet = AdIn.getInstansce(activity).getAdNet();
            String idApplovin = adNet.getIdApplovin();
            if (!TextUtils.isEmpty(idApplovin)) {
                return AppLovinSdk.getInstance(idApplovin, AppLovinSdkUtils.retrieveUserSettings(activity), activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }

    /**
     * Calls hide, not dismiss, on dgFull. That runs the overridden hide in showPromoteFull but not
     * its OnDismissListener.
     */
    private void hideAdFull() {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                if (dgFull != null) {
                    dgFull.hide();
                }
            }
        });
    }

    private void hidePromote() {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                if (dgPromote != null)
                    dgPromote.hide();
            }
        });
    }

    /**
     * Called on the handler thread after the config loads. Each network sits in its own try block,
     * so one failing SDK does not stop the rest from being set up. The null checks make a repeated
     * call reuse the existing objects instead of creating new ones.
     */
    private void initAd() {
        try {
            AdIn adIn = AdIn.getInstansce(activity);
            AdIn.AdNet adNet = adIn.getAdNet();
            try {
                String idAdmob = adNet.getIdAdmob();
                if (!TextUtils.isEmpty(idAdmob)) {
                    // Initialises the Google Mobile Ads SDK with the app-level Admob id, which is
                    // separate from the unit ids read below.
                    MobileAds.initialize(activity, idAdmob);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String idPopupFB = adNet.getIdPopupFB();
                if (interstitialAdFB == null) {
                    if (!TextUtils.isEmpty(idPopupFB)) {
                        interstitialAdFB = new InterstitialAd(activity, idPopupFB);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String idVideoFB = adNet.getIdVideoFB();
                if (rewardedVideoAdFB == null) {
                    if (!TextUtils.isEmpty(idVideoFB)) {
                        rewardedVideoAdFB = new RewardedVideoAd(activity, idVideoFB);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String idPopupAdmob = adNet.getIdPopupAdmob();
                // isEnableShowGG is checked only at creation here. If disableShowGG is called
                // later, an existing object is kept, but loadAd, showVideo and showPopup check the
                // flag again.
                if (isEnableShowGG && interstitialAdGG == null) {
                    if (!TextUtils.isEmpty(idPopupAdmob)) {
                        interstitialAdGG = new com.google.android.gms.ads.InterstitialAd(activity);
                        interstitialAdGG.setAdUnitId(idPopupAdmob);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String idVideoAdmob = adNet.getIdVideoAdmob();
                if (isEnableShowGG && rewardedVideoAdGG == null) {
                    if (!TextUtils.isEmpty(idVideoAdmob)) {
                        // The Admob rewarded instance is not given a unit id here; loadAd passes
                        // getIdVideoAdmob with each load request.
                        rewardedVideoAdGG = MobileAds.getRewardedVideoAdInstance(activity);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                String idUnity = adNet.getIdUnity();

                if (!TextUtils.isEmpty(idUnity)) {
                    // A null listener means Unity readiness is only seen by polling
                    // UnityAds.isReady in loadAd and showVideo.
                    UnityAds.initialize(activity, idUnity, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String idStartApp = adNet.getIdStartApp();
                if (!TextUtils.isEmpty(idStartApp)) {
                    // StartAppAd is created only once the StartApp SDK has been initialised with a
                    // non-empty id.
                    StartAppSDK.init(activity, idStartApp);
                    if (startAppAd == null) {
                        startAppAd = new StartAppAd(activity);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String idApplovin = adNet.getIdApplovin();
                if (!TextUtils.isEmpty(idApplovin)) {
                    // getApplovinSdk is called again for each object, each time with the same id
                    // and the same settings.
                    getApplovinSdk().initializeSdk();
                    if (appLovinInterstitialAdDialog == null) {
                        appLovinInterstitialAdDialog = AppLovinInterstitialAd.create(getApplovinSdk(), activity);
                    }
                    if (appLovinIncentivizedInterstitial == null) {

                        appLovinIncentivizedInterstitial = AppLovinIncentivizedInterstitial.create(getApplovinSdk());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Measures the milliseconds since AdIn's recorded app live time. For example, a difference of
     * 1,800,000 ms is under 3,600,000, so this returns false even when the device is online.
     */
    private boolean isCanShowPromote() {
        AdIn instance = AdIn.getInstansce(activity);
        long abs1 = System.currentTimeMillis() - instance.getTimeLiveApp();
        // Promotion is allowed only one hour after the recorded app live time, and only when a
        // network is active or connecting.
        return abs1 > HOURLIVE * DateUtils.HOUR_IN_MILLIS && isOnline();
    }

    /**
     * Returns true when the flag is set, or when it is cleared but at least 3000 ms have passed
     * since timeLastShowPopup. For example, after a show at time t, a call at t+2999 returns
     * false, and a call at t+3000 returns true even if the re-enable task has not run.
     */
    private boolean isEnableShowPopup() {
        if (!isEnableShowPopup) {
            long abs = System.currentTimeMillis() - timeLastShowPopup;
            if (abs >= TIME_RESET_SHOWAD) {
                return true;
            }
        }

        return isEnableShowPopup;
    }

    /**
     * Same throttle as isEnableShowPopup, measured from timeLastShowvideo.
     */
    private boolean isEnableShowVideo() {
        if (!isEnableShowVideo) {
            long abs = System.currentTimeMillis() - timeLastShowvideo;

            if (abs >= TIME_RESET_SHOWAD) {
                return true;
            }
        }
        return isEnableShowVideo;
    }

    /**
     * Asks AdIn to fetch its data. On success, it posts initAd then loadAd to the handler, so both
     * run in that order on the handler's thread, whichever thread delivers the callback. On error
     * nothing is set up, so later show calls find null network objects and show nothing.
     */
    final void loadConfig() {
        AdIn.getInstansce(activity).initData(new AdIn.OnListenerAdIn() {
            @Override
            public void onError() {
            }

            @Override
            public void onSuccess() {
                runUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // isEnableAd is read again after the data has loaded, so the fresh config
                        // decides whether any network is initialised.
                        if (AdIn.getInstansce(activity).isEnableAd()) {
                            initAd();
                            loadAd();
                        }
                    }
                });
            }
        });
    }

    /**
     * The handler is set in the constructor, so after construction these posts always go through.
     * The second overload delays the post by the given milliseconds.
     */
    private void runUiThread(Runnable run) {
        if (handler != null)
            handler.post(run);
    }

    private void runUiThread(Runnable run, long time) {
        if (handler != null)
            handler.postDelayed(run, time);
    }

    /**
     * Package-level entry point with no listener, so the show result is only stored in
     * isShowingFullAd.
     */
    final void showAdFull() {
        showAdFull(null);
    }

    /**
     * Runs showPromoteFull on the handler thread. It then reports onshow if the dialog appeared,
     * or onError otherwise, for example when the promotion image was not yet cached. showExit
     * relies on onError to fall back to the exit house ad.
     */
    private void showAdFull(final OnListenerFullAd listenerFull) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                isShowingFullAd = false;
                isShowingFullAd = showPromoteFull(listenerFull);
                if (isShowingFullAd) {
                    if (listenerFull != null)
                        listenerFull.onshow();
                } else {
                    if (listenerFull != null)
                        listenerFull.onError();
                }
            }
        });
    }

    /**
     * Shows the pause variant of the house ad when ads are enabled.
     */
    private void showPromote() {
        try {
            AdIn instance = AdIn.getInstansce(activity);
            if (instance.isEnableAd()) {
                showPromote(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Keeps one ExitAdHouse per type, each created on first use and then shown again on later
     * calls.
     */
    private void showPromote(boolean isExit) {
        if (isExit) {
            if (adHouseExit == null) {
                adHouseExit = new ExitAdHouse(activity, AdHouseType.ADHOUSE_EXIT);
            }
            adHouseExit.show();
        } else {
            if (adHousePause == null) {
                adHousePause = new ExitAdHouse(activity, AdHouseType.ADHOUSE_PAUSE);
            }
            adHousePause.show();
        }
    }

    /**
     * Builds dgPromote once, with a dark translucent root, a top-right close button, a centred
     * column (header text, 120 dp icon, title) and a button row. Every call then refreshes the
     * content from AdIn.getAppPromote and sets the header and button visibility for the exit or
     * non-exit case.
     */
    private void showPromoteDialog(boolean isExit) {
        try {
            AdIn instance = AdIn.getInstansce(activity);
            AdIn.APP app = instance.getAppPromote();
            if (app == null) {
                app = instance.getAppPromote();
            }

            if (dgPromote == null) {
                dgPromote = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

                holderADPromote = new HolderAD();
                FrameLayout frameLayout = new FrameLayout(activity);
                frameLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                frameLayout.setBackgroundColor(Color.parseColor("#e8000000"));
                try {
                    ImageButton imageView = new ImageButton(activity);
                    imageView.setLayoutParams(new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
                    imageView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hidePromote();
                        }
                    });
                    frameLayout.addView(imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FrameLayout frameView = new FrameLayout(activity);
                frameView.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, 1f));
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                frameLayout.addView(linearLayout, new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.CENTER));
                LinearLayout linearLayout1 = new LinearLayout(activity);
                linearLayout1.setOrientation(LinearLayout.VERTICAL);
                linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, 17));
                frameView.addView(linearLayout1, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));

                TextView txtTitleHeaderDgPromote = new TextView(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 1f);
                // The same params object, with 5 dp top and bottom margins, is shared by the
                // header and the title TextViews.
                params.setMargins(0, dpToPx(activity, 5), 0, dpToPx(activity, 5));
                txtTitleHeaderDgPromote.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txtTitleHeaderDgPromote.setTextColor(Color.WHITE);
                txtTitleHeaderDgPromote.setLayoutParams(params);
                linearLayout1.addView(txtTitleHeaderDgPromote);

                holderADPromote.titleHeader = txtTitleHeaderDgPromote;
                ImageView imgIconDgPromote = new ImageView(activity);
                int dp = dpToPx(activity, 120);

                imgIconDgPromote.setLayoutParams(new LinearLayout.LayoutParams(dp, dp, 1));
                linearLayout1.addView(imgIconDgPromote);
                // Clicking the icon hides the dialog and opens the store for the promoted app's
                // link.
                imgIconDgPromote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            hidePromote();
                            // The link is read from the holder at click time, so it follows the
                            // latest refresh. A null app makes this throw, and the exception is
                            // caught.
                            String url = holderADPromote.app.link;
                            Utils.openStore(activity, url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                holderADPromote.icon = imgIconDgPromote;
                TextView txtTitleDgPromote = new TextView(activity);
                txtTitleDgPromote.setLayoutParams(params);
                txtTitleDgPromote.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                txtTitleDgPromote.setTextColor(Color.WHITE);
                linearLayout1.addView(txtTitleDgPromote);
                holderADPromote.title = txtTitleDgPromote;


                linearLayout.addView(frameView, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, 1f));

                LinearLayout linearLayout2 = new LinearLayout(activity);
                linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
                linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
                final Button btRate = new Button(activity);
                btRate.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 1f));
                btRate.setText("Rate");
                btRate.setTextColor(Color.WHITE);
                linearLayout2.addView(btRate);
                btRate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hidePromote();
                        // Rate opens the store entry for this app's own package, not the promoted
                        // one.
                        Utils.openStore(activity, activity.getPackageName());
                    }
                });
                holderADPromote.btRate = btRate;

                Button btExit = new Button(activity);
                btExit.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 1f));
                btExit.setText("Exit");
                btExit.setTextColor(Color.WHITE);
                linearLayout2.addView(btExit);
                btExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Utils.setupWakeup runs before the process is ended. System.exit(0) stops
                        // the process, so code after it is not reached.
                        Utils.setupWakeup(activity);
                        System.exit(0);
                        activity.finish();
                    }
                });
                holderADPromote.btExit = btExit;

                final Button button = new Button(activity);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 1f);
                button.setLayoutParams(params1);
                button.setText("Download");
                button.setTextColor(Color.WHITE);
                linearLayout2.addView(button);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String url = holderADPromote.app.link;
                            Utils.openStore(activity, url);
                            hidePromote();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                holderADPromote.btDownload = button;

                Button button1 = new Button(activity);
                button1.setLayoutParams(params1);
                button1.setText("NO");
                button1.setTextColor(Color.WHITE);
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hidePromote();
                    }
                });
                linearLayout2.addView(button1);
                linearLayout.addView(linearLayout2);
                holderADPromote.btNo = button1;

                dgPromote.setContentView(frameLayout);
            }

            // When no promoted app is available, the views keep whatever content they showed last.
            if (app != null) {

                holderADPromote.app = app;
                ImageLoader imageLoader = ImageLoader.getInstance();
                if (!TextUtils.isEmpty(app.title) && holderADPromote.title != null)
                    holderADPromote.title.setText(app.title);
                if (!TextUtils.isEmpty(app.icon) && holderADPromote.icon != null)
                    imageLoader.displayImage(app.icon, holderADPromote.icon);
                if (!TextUtils.isEmpty(app.promote) && holderADPromote.promote != null)
                    imageLoader.displayImage(app.promote, holderADPromote.promote);

            }
            instance.autoSaveAppPromote();
            // In the exit variant, Rate, Exit and Download are shown and No is hidden. In the
            // other variant, Exit is hidden and No takes its place.
            if (isExit) {
                holderADPromote.titleHeader.setText("You Exit?");
                holderADPromote.btRate.setVisibility(View.VISIBLE);
                holderADPromote.btExit.setVisibility(View.VISIBLE);
                holderADPromote.btDownload.setVisibility(View.VISIBLE);
                holderADPromote.btNo.setVisibility(View.GONE);
            } else {
                holderADPromote.titleHeader.setText("Best Free Game For You");
                holderADPromote.btExit.setVisibility(View.GONE);
                holderADPromote.btDownload.setVisibility(View.VISIBLE);
                holderADPromote.btNo.setVisibility(View.VISIBLE);
                holderADPromote.btRate.setVisibility(View.VISIBLE);
            }
            // Without an app, only the non-exit variant is hidden. The exit variant is still
            // shown, so the user can reach the Exit button.
            if (app == null && !isExit) {
                dgPromote.hide();
            } else
                dgPromote.show();
        } catch (Exception e) {
            e.printStackTrace();
            // If anything above throws, the dialog is hidden so a half-set-up dialog does not stay
            // on screen.
            hidePromote();
        }


    }

    /**
     * Returns true only when a promoted app exists, its promote URL is non-empty, its image is
     * already on disk, and the dialog was shown. If the image is missing, it starts a download and
     * returns false, so a later call can succeed. An empty promote URL skips the cache check but
     * fails the display check at the end, so that case also returns false.
     */
    private boolean showPromoteFull(final OnListenerFullAd listenerFull) {
        boolean isShowed = false;
        try {
            AdIn instance = AdIn.getInstansce(activity);
            AdIn.APP app = instance.getAppPromote();

            if (app != null) {
                if (!TextUtils.isEmpty(app.promote)) {
                    File file = DiskCacheUtils.findInCache(app.promote, ImageLoader.getInstance().getDiskCache());
                    if (file == null || !file.exists()) {
                        ImageLoader.getInstance().loadImage(app.promote, null);
                        return isShowed;
                    }
                }

                // The holder is reused, and only its app is replaced on each call, so click
                // handlers open the latest promoted link.
                if (holderADPromoteFull == null) {
                    holderADPromoteFull = new HolderAD();
                }
                holderADPromoteFull.app = app;
                if (dgFull == null) {
                    // The dialog is built once, so listenerFull belongs to the first caller.
                    // Later calls reuse the dialog and its dismiss listener.
                    dgFull = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {
                        // Every hide, whether from the close button, an image click or the error
                        // path, posts autoSaveAppPromote and cacheAdFull, so the next promotion's
                        // image starts downloading.
                        @Override
                        public void hide() {
                            super.hide();
                            runUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        AdIn instance = AdIn.getInstansce(activity);
                                        instance.autoSaveAppPromote();
                                        cacheAdFull();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            });

                        }
                    };
                    // Dismiss, which Dialog also uses for the back key through cancel, reports
                    // onHide and runs the same refresh as hide.
                    dgFull.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (listenerFull != null) {
                                listenerFull.onHide();
                            }

                            runUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        AdIn instance = AdIn.getInstansce(activity);
                                        instance.autoSaveAppPromote();
                                        cacheAdFull();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });

                    // The image fills the dark translucent dialog, and the close button sits above
                    // it in the top-right corner.
                    FrameLayout frameLayout = new FrameLayout(activity);
                    frameLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                    frameLayout.setBackgroundColor(Color.parseColor("#e8000000"));

                    ImageView imageView = new ImageView(activity);
                    imageView.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT, Gravity.CENTER));
                    frameLayout.addView(imageView);

                    // Reports onHide first, then hides the dialog and opens the store for the
                    // current app's link. The link is read from the holder, not captured when the
                    // dialog was built.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listenerFull != null) {
                                listenerFull.onHide();
                            }
                            hideAdFull();
                            try {
                                String linkUrl = holderADPromoteFull.app.link;
                                Utils.openStore(activity, linkUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    try {
                        ImageButton button = new ImageButton(activity);
                        button.setLayoutParams(new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
                        button.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
                        // Because hideAdFull only hides, the dismiss listener does not also fire,
                        // so onHide is reported once on this path.
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listenerFull != null) {
                                    listenerFull.onHide();
                                }
                                hideAdFull();
                            }
                        });

                        frameLayout.addView(button);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    holderADPromoteFull.promote = imageView;
                    dgFull.setContentView(frameLayout);


                }

                ImageLoader imageLoader = ImageLoader.getInstance();
                // displayImage loads from the disk cache checked above, so the dialog appears with
                // the image already available.
                if (!TextUtils.isEmpty(app.promote) && holderADPromoteFull.promote != null) {
                    imageLoader.displayImage(app.promote, holderADPromoteFull.promote);
                    dgFull.show();
                    isShowed = true;
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
            hideAdFull();
        }
        return isShowed;
    }

    /**
     * Throttled in the same way as showPopup. switchshow picks the preferred network: 0 is Unity,
     * 1 is Admob rewarded (skipped when isExit is true), and 2 is Facebook rewarded. After that,
     * the fallbacks try Unity, Admob (not on exit), Facebook and AppLovin incentivized in order.
     * For example, index 4 gives slot 1; on exit, Admob is skipped and Unity is tried next.
     */
    private void showVideo(final boolean isExit) {
        if (isEnableShowVideo()) {
            timeLastShowvideo = System.currentTimeMillis();
            disableShowVideo();
            executeTaskEnableShowVideoAd();
            // The slot is taken before indexShowVideoCurrent is incremented below, and that
            // increment happens right away, not when the posted task runs.
            final int switchshow = indexShowVideoCurrent % 3;
            runUiThread(new Runnable() {
                @Override
                public void run() {
                    // A network counts as used once its show was attempted, even if that call throws.
                    boolean isShowAd = false;
                    try {
                        if (UnityAds.isReady()) {
                            switch (switchshow) {
                                case 0: {
                                    isShowAd = true;
                                    UnityAds.show(activity);
                                    break;
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (!isShowAd && isEnableShowGG && rewardedVideoAdGG != null) {
                            if (rewardedVideoAdGG.isLoaded()) {

                                switch (switchshow) {

                                    case 1: {
                                        if (isExit) {
                                            break;
                                        }
                                        isShowAd = true;
                                        rewardedVideoAdGG.show();
                                        break;
                                    }

                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (!isShowAd && rewardedVideoAdFB != null) {

                            if (rewardedVideoAdFB.isAdLoaded()) {
                                switch (switchshow) {
                                    case 2: {
                                        isShowAd = true;
                                        rewardedVideoAdFB.show();
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Fallback chain: it is reached when the preferred network for this slot was
                    // not ready, or when the slot did not match it.
                    try {
                        if (!isShowAd) {
                            if (UnityAds.isReady()) {
                                isShowAd = true;
                                UnityAds.show(activity);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (!isShowAd && isEnableShowGG && rewardedVideoAdGG != null) {
                            if (rewardedVideoAdGG.isLoaded()) {

                                if (!isExit) {
                                    isShowAd = true;
                                    rewardedVideoAdGG.show();
                                }

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (!isShowAd && rewardedVideoAdFB != null) {

                            if (rewardedVideoAdFB.isAdLoaded()) {
                                isShowAd = true;
                                rewardedVideoAdFB.show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (!isShowAd && appLovinIncentivizedInterstitial != null) {

                            if (appLovinIncentivizedInterstitial.isAdReadyToDisplay()) {
                                isShowAd = true;
                                appLovinIncentivizedInterstitial.show(activity, null, appLovinAdVideoPlaybackListener, null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // When nothing showed, the popup path runs with its own throttle and counter.
                    // When a video did show, every network is reloaded.
                    try {
                        if (!isShowAd) {
                            showPopup();
                        } else {
                            loadAd();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            indexShowVideoCurrent++;
        }
    }

    /**
     * Exit flavour of showVideo, which never shows the Admob rewarded video.
     */
    private void showVideoExit() {
        try {
            AdIn instance = AdIn.getInstansce(activity);
            if (instance.isEnableAd())
                showVideo(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected void disableShowGG() {
        isEnableShowGG = false;
    }

    protected void disableShowReverMe() {
        isEnableShowReverMe = false;
    }

    /**
     * Only hides the container and the two banner views and keeps them attached. A later
     * showBanner makes them visible again without recreating them.
     */
    public void hideBanner() {
        try {
            AdIn adIn = AdIn.getInstansce(activity);
            if (adIn.isEnableAd()) {
                runUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (layoutBanner != null) {
                                layoutBanner.setVisibility(View.INVISIBLE);
                            }
                            if (adViewFB != null) {
                                adViewFB.setVisibility(View.INVISIBLE);
                            }
                            if (adViewGG != null) {
                                adViewGG.setVisibility(View.INVISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @return true if a network connection is available or being established
     */
    public boolean isOnline() {
        // Returns false when there is no active network, or when the ConnectivityManager call
        // throws, for example a SecurityException without the network-state permission.
        boolean flag = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            flag = info != null && info.isConnectedOrConnecting();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return flag;
    }

    /**
     * Posts one pass that starts a load for every network object that exists and is not already
     * ready. Networks that are already loaded are left alone, so calling this again after a show
     * only refills what was used.
     */
    protected void loadAd() {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdIn.AdNet adNet = AdIn.getInstansce(activity).getAdNet();
                    try {
                        // Re-initialises Unity with the configured id whenever it is not ready,
                        // which is how this code asks Unity for another ad.
                        if (!UnityAds.isReady()) {
                            UnityAds.initialize(activity, adNet.getIdUnity(), null);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (isEnableShowGG && interstitialAdGG != null && !interstitialAdGG.isLoaded()) {
                            AdRequest request = new AdRequest.Builder().build();
                            interstitialAdGG.loadAd(request);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {

                        if (isEnableShowGG && rewardedVideoAdGG != null && !rewardedVideoAdGG.isLoaded()) {
                            // The Admob rewarded instance has no unit id of its own, so the
                            // configured video id is supplied with every load.
                            rewardedVideoAdGG.loadAd(adNet.getIdVideoAdmob(), new AdRequest.Builder().build()
                            );
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (rewardedVideoAdFB != null && !rewardedVideoAdFB.isAdLoaded()) {
                            rewardedVideoAdFB.loadAd();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (interstitialAdFB != null && !interstitialAdFB.isAdLoaded()) {
                            interstitialAdFB.loadAd();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (startAppAd != null && !startAppAd.isReady()) {
                            startAppAd.loadAd();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // The AppLovin interstitial is loaded through the SDK's ad service. The
                        // result arrives in appLovinAdLoadListener, which stores it for
                        // showAndRender.
                        if (appLovinInterstitialAdDialog != null && !appLovinInterstitialAdDialog.isAdReadyToDisplay()) {
                            AppLovinSdk applovinSdk = getApplovinSdk();
                            applovinSdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, appLovinAdLoadListener);
                        }

                        if (appLovinIncentivizedInterstitial != null && !appLovinIncentivizedInterstitial.isAdReadyToDisplay()) {
                            // Preload results are ignored here; showVideo checks
                            // isAdReadyToDisplay before showing.
                            appLovinIncentivizedInterstitial.preload(new AppLovinAdLoadListener() {
                                @Override
                                public void adReceived(AppLovinAd appLovinAd) {

                                }

                                @Override
                                public void failedToReceiveAd(int i) {

                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (isEnableShowReverMe) {
                        cacheAdFull();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Destroys the Facebook interstitial, the Facebook rewarded video and the Admob rewarded
     * video. They share one try block, so an exception from one skips the ones after it.
     */
    public void onDestroySDK() {
        try {
            if (interstitialAdFB != null) {
                interstitialAdFB.destroy();
            }
            if (rewardedVideoAdFB != null) {
                rewardedVideoAdFB.destroy();
            }
            if (rewardedVideoAdGG != null) {
                rewardedVideoAdGG.destroy();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards pause to the Admob rewarded video only. The host activity is expected to call this
     * and onResumeSDK from its own lifecycle methods.
     */
    public void onPauseSDK() {
        try {
            if (rewardedVideoAdGG != null) {
                rewardedVideoAdGG.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResumeSDK() {
        try {
            if (rewardedVideoAdGG != null) {
                rewardedVideoAdGG.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void rate() {
        try {
            AdIn instance = AdIn.getInstansce(activity);
            if (instance.isEnableAd())
                Utils.openStore(activity, activity.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts attachBanner so the views are changed on the handler thread. A null gravity means
     * bottom centre.
     */
    public void showBanner(final GravityBanner gravity) {
        try {
            AdIn adIn = AdIn.getInstansce(activity);
            if (adIn.isEnableAd()) {
                runUiThread(new Runnable() {
                    @Override
                    public void run() {
                        attachBanner(gravity);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts an attempt at the full-screen promotion. When it is closed, or cannot be shown, the
     * exit house ad follows. A further 100 ms later, an exit video is attempted, and if no video
     * is ready, that falls through to showPopup.
     */
    public void showExit() {
        try {
            AdIn instance = AdIn.getInstansce(activity);
            if (instance.isEnableAd()) {
                runUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAdFull(new OnListenerFullAd() {
                            @Override
                            public void onHide() {
                                // onHide here only takes effect when this call built dgFull. The
                                // dialog's own dismiss and click listeners keep the listener given
                                // the first time it was created.
                                AdIn instance = AdIn.getInstansce(activity);
                                instance.autoSaveAppPromote();
                                showPromote(true);
                            }

                            @Override
                            public void onshow() {

                            }

                            @Override
                            public void onError() {
                                AdIn instance = AdIn.getInstansce(activity);
                                instance.autoSaveAppPromote();
                                showPromote(true);
                            }
                        });
                        runUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showVideoExit();
                            }
                        }, 100);

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens MOActivity on top of the current activity when ads are enabled.
     */
    public void showMore() {
        try {
            AdIn instance = AdIn.getInstansce(activity);
            if (instance.isEnableAd())
                activity.startActivity(new Intent(activity, MOActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Throttled like showVideo. Slot 0 prefers the Admob interstitial, and slot 1 prefers
     * Facebook, then AppLovin. StartApp is tried only if shouldReloadOnBack and isReady both hold,
     * and AdVazuo comes last. For example, in slot 0 with Admob not loaded, the Facebook and
     * AppLovin blocks are skipped because they only handle slot 1, so StartApp is next.
     */
    public void showPopup() {
        AdIn instance = AdIn.getInstansce(activity);
        if (instance.isEnableAd()) {
            if (isEnableShowPopup()) {
                timeLastShowPopup = System.currentTimeMillis();
                disableShowPopup();
                executeTaskEnableShowPopupAd();
                final int switchShow = indexShowPopupCurrent % 2;
                runUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean isShowAd = false;

                        try {
                            if (!isShowAd && interstitialAdGG != null) {
                                if (interstitialAdGG.isLoaded()) {
                                    switch (switchShow) {
                                        case 0: {
                                            interstitialAdGG.show();
                                            isShowAd = true;
                                            break;
                                        }
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            if (!isShowAd && interstitialAdFB != null) {
                                if (interstitialAdFB.isAdLoaded()) {
                                    switch (switchShow) {
                                        case 1: {
                                            interstitialAdFB.show();
                                            isShowAd = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            if (!isShowAd && appLovinInterstitialAdDialog != null) {
                                switch (switchShow) {
                                    case 1: {

                                        if (appLovinInterstitialAdDialog.isAdReadyToDisplay()) {
                                            // Shows the ad stored by appLovinAdLoadListener, not
                                            // one fetched here.
                                            appLovinInterstitialAdDialog.showAndRender(appLovinAd);
                                            isShowAd = true;
                                        }
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            if (!isShowAd && startAppAd != null && startAppAd.shouldReloadOnBack()) {
                                if (startAppAd.isReady()) {
                                    startAppAd.showAd();
                                    isShowAd = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (!isShowAd) {
                                // The AdVazuo branch never sets isShowAd, so showing through it
                                // does not trigger loadAd below.
                                AdVazuo vazuo = AdVazuo.getInstansce(activity);
                                int currentMode = vazuo.getAdMedation().getCurrentType();
                                // When the mediation type is 0, the AdVazuo ad is triggered only
                                // on API 19 (KITKAT) and above. Any other type first triggers it,
                                // then chooses a mode in either slot.
                                if (currentMode != 0) {
                                    vazuo.triggerAd();
                                    switch (switchShow) {
                                        default: {
                                            // A mediation type of 1 selects Mode.UNITY, and any
                                            // other non-zero type selects Mode.ADMOB. Both slots
                                            // take this default branch.
                                            int mode = Mode.UNITY;
                                            if (currentMode != 1) {
                                                mode = Mode.ADMOB;
                                            }
                                            vazuo.setMode(mode);
                                            vazuo.setState(State.AVIALABLE_SHOW);
                                            vazuo.showAd();
                                            break;
                                        }

                                    }

                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    vazuo.triggerAd();
                                    vazuo.setState(State.AVIALABLE_SHOW);
                                    vazuo.showAd();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A shown interstitial is spent, so every network is asked to load its
                        // next ad, as after a video.
                        if (isShowAd) {
                            loadAd();
                        }
                    }
                });
                // Incremented as soon as the task is posted, so the next call uses the other slot
                // even if this one showed nothing.
                indexShowPopupCurrent++;
            }
        }
    }


    /**
     * Public entry point for a normal video. Here the Admob rewarded video is allowed, unlike in
     * the exit path.
     */
    public void showVideo() {
        try {
            AdIn instance = AdIn.getInstansce(activity);
            if (instance.isEnableAd())
                showVideo(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * View and data holder for one promo dialog. promote is set only in the full-screen variant.
     */
    private static class HolderAD {
        public ImageView icon;
        public TextView title;
        public ImageView promote;
        public TextView titleHeader;
        public Button btExit;
        public Button btDownload;
        public Button btRate;
        public Button btNo;
        public AdIn.APP app;
    }

    /**
     * onshow and onError are reported by showAdFull for each call. onHide is reported from inside
     * dgFull on close, image click or dismiss, which is why a caller may receive onHide without
     * having seen onshow from that same call.
     */
    private interface OnListenerFullAd {
        void onHide();

        void onshow();

        void onError();
    }
}

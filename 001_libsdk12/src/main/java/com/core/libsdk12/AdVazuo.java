package com.core.libsdk12;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.unity3d.ads.UnityAds;

/**
 * Last fallback of CORESDK.showPopup: shows, once per trigger, a Unity or Admob video by its mode,
 * or with no mode set the house promo of AdIn's promoted app.
 */
public class AdVazuo {

	private static AdVazuo adVazuo;
	private Activity activity;
	private AdMedation adMedation = new AdMedation();
	/**
	 * Default 0 matches neither Mode constant, so it falls through to the house promo.
	 */
	private int mode;
	private int state = State.NONE;
	private ExitAdHouse adHouse;

	private AdVazuo(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Not synchronized; the first activity passed is kept for the life of the process.
	 */
	public static AdVazuo getInstansce(Activity activity) {
		if (adVazuo == null) {
			adVazuo = new AdVazuo(activity);
		}
		return adVazuo;
	}

	public AdMedation getAdMedation() {
		return adMedation;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Readies the next house ad by promoting another app of AdIn's list.
	 */
	public void triggerAd() {
		AdIn.getInstansce(activity).autoSaveAppPromote();
	}

	public void showAd() {
		if (state != State.AVIALABLE_SHOW)
			return;
		// Cleared before anything is shown, so the trigger is spent even when no ad is ready; a
		// second call does nothing until setState re-arms it.
		state = State.NONE;
		if (mode == Mode.UNITY) {
			if (UnityAds.isReady())
				UnityAds.show(activity);
		} else if (mode == Mode.ADMOB) {
			RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
			if (rewardedVideoAd.isLoaded())
				rewardedVideoAd.show();
		} else if (AdIn.getInstansce(activity).getAppPromote() != null) {
			// Built once and reused for every later pause promo.
			if (adHouse == null) {
				adHouse = new ExitAdHouse(activity, AdHouseType.ADHOUSE_PAUSE);
			}
			adHouse.refreshAd();
			adHouse.showAd();
		}
	}
}

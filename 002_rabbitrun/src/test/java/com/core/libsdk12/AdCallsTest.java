/*
 * Drives the game's ad calls through the GoAbs held in AcLines, or straight on CORESDK, and checks
 * which ad dialogs appear and in what order. shownAds lists only AlertDialogs, so the house and
 * promo dialogs are checked through their own fields. Fields are nulled by reflection to remove an
 * ad network and force the next fallback.
 */
package com.core.libsdk12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobiless.studiog.AcLines;
import com.mobiless.studiog.GoAbs;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.unity3d.ads.UnityAds;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AdCallsTest extends AppTestBase {

	private GoAbs engine() {
		return AcLines.getGoAbs();
	}

	@Test
	public void interstitialCallsShowFivePopupsThenAVideoAndRestart() {
		startMain();
		// Each call is followed by 3 s of clock, enough to clear the cool-down that stops a second
		// call at the same moment from showing anything.
		for (int i = 0; i < 7; i++) {
			engine().viewShowInteristitial();
			advance(3000);
		}
		// slot 0 Admob, slot 1 Facebook, each reloaded after its show; the sixth call is a video.
		assertEquals(Arrays.asList("Admob interstitial", "Facebook interstitial", "Admob interstitial",
				"Facebook interstitial", "Admob interstitial", "Unity Ads video", "Facebook interstitial"), shownAds());
	}

	@Test
	public void popupFallsBackToStartAppAppLovinThenTheHouseAdOfTheMediation() throws Exception {
		startMain();
		// With the Admob and Facebook interstitials gone, popups alternate StartApp and AppLovin,
		// starting again at StartApp on the third call.
		setField(sdk(), CORESDK.class, "interstitialAdGG", null);
		setField(sdk(), CORESDK.class, "interstitialAdFB", null);
		for (int i = 0; i < 3; i++) {
			engine().viewShowInteristitial();
			advance(3000);
		}
		assertEquals(Arrays.asList("StartApp interstitial", "AppLovin interstitial", "StartApp interstitial"), shownAds());

		setField(sdk(), CORESDK.class, "startAppAd", null);
		setField(sdk(), CORESDK.class, "appLovinInterstitialAdDialog", null);
		engine().viewShowInteristitial();
		advance(3000);
		// With every network removed, the house dialog comes from AdVazuo and not from the SDK's
		// exit field; as a plain Dialog it never appears in shownAds.
		assertTrue(sdk().adHouseExit == null && ((ExitAdHouse) field(AdVazuo.getInstansce(main), AdVazuo.class, "adHouse")).isShowAd());

		// Setting the mediation type to 1 makes the same call show a Unity video, the fourth
		// AlertDialog overall.
		setField(AdVazuo.getInstansce(main).getAdMedation(), AdMedation.class, "currentType", 1);
		engine().viewShowInteristitial();
		advance(0);
		assertEquals("Unity Ads video", shownAds().get(3));
	}

	@Test
	public void popupsAndVideosWaitOutTheirCoolDown() {
		startMain();
		// Both pairs of calls are made in one instant, so only the first popup and the first video
		// show; 3 s later the popup rotation resumes with Facebook.
		sdk().showPopup();
		sdk().showPopup();
		sdk().showVideo();
		sdk().showVideo();
		advance(0);
		assertEquals(Arrays.asList("Admob interstitial", "Unity Ads video"), shownAds());
		advance(3000);
		sdk().showPopup();
		advance(0);
		assertEquals("Facebook interstitial", shownAds().get(2));
	}

	@Test
	public void videoRotatesUnityAdmobFacebookAndReloadsAfterEachShow() {
		startMain();
		for (int i = 0; i < 3; i++) {
			engine().viewShowVideo();
			advance(3000);
		}
		assertEquals(Arrays.asList("Unity Ads video", "Admob rewarded video", "Facebook rewarded video"), shownAds());
		assertTrue(UnityAds.isReady() && sdk().interstitialAdGG.isLoaded());
	}

	@Test
	public void videoFallsBackToAppLovinThenToAnInterstitial() throws Exception {
		startMain();
		// Clearing UnityAds' video makes it not ready; with both rewarded slots also gone, the
		// first call lands on AppLovin.
		setField(null, UnityAds.class, "video", null);
		setField(sdk(), CORESDK.class, "rewardedVideoAdGG", null);
		setField(sdk(), CORESDK.class, "rewardedVideoAdFB", null);
		engine().viewShowVideo();
		advance(3000);
		// Unity is cleared again before the second call; once AppLovin is gone too, a video call
		// shows an Admob interstitial instead.
		setField(null, UnityAds.class, "video", null);
		setField(sdk(), CORESDK.class, "appLovinIncentivizedInterstitial", null);
		engine().viewShowVideo();
		advance(0);
		assertEquals(Arrays.asList("AppLovin incentivized video", "Admob interstitial"), shownAds());
	}

	@Test
	public void exitShowsTheCachedPromoThenTheExitDialogAndAVideo() throws Exception {
		startMain();
		waitForCachedPromo();

		engine().viewExit();
		advance(0);
		// With the promo image cached, exit first shows the promo dialog and leaves adHouseExit
		// unset; a Unity video follows 100 ms later.
		Dialog promo = ShadowDialog.getLatestDialog();
		assertTrue(promo.isShowing());
		assertNull(sdk().adHouseExit);
		advance(100);
		assertEquals(Collections.singletonList("Unity Ads video"), shownAds());

		// The promo's ImageButton closes it and opens the exit-type house dialog.
		find(promo.getWindow().getDecorView(), view -> view instanceof ImageButton).performClick();
		advance(0);
		assertFalse(promo.isShowing());
		assertTrue(sdk().adHouseExit.isShowAd());
		assertEquals(AdHouseType.ADHOUSE_EXIT, sdk().adHouseExit.mAdHouseType);
	}

	/** The SDK caches the promoted app's promo image once its ads are loaded. */
	private void waitForCachedPromo() throws InterruptedException {
		String promote = adIn().getAppPromote().promote;
		// The loader caches on its own threads, so this polls the real clock, at most 200 times 50
		// ms, about 10 s, and returns quietly if the image never arrives.
		for (int i = 0; i < 200 && DiskCacheUtils.findInCache(promote, ImageLoader.getInstance().getDiskCache()) == null; i++) {
			Thread.sleep(50);
		}
	}

	@Test
	public void exitWithoutACachedPromoGoesStraightToTheExitDialog() throws Exception {
		startMain();
		waitForCachedPromo();
		ImageLoader.getInstance().clearDiskCache();
		engine().viewExit();
		advance(0);
		assertTrue(sdk().adHouseExit.isShowAd());
	}

	@Test
	public void rateOpensTheStoreAppElseTheStoreWebPage() {
		startMain();
		String id = main.getPackageName();
		engine().viewRate();
		assertEquals("market://details?id=" + id, nextStarted().getDataString());

		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + id));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "Browser";
		// With a browser registered for the web page and activity checks on, the unresolved market
		// link throws, so rating falls back to the web URL.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		engine().viewRate();
		assertEquals(web.getDataString(), nextStarted().getDataString());

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		sdk().rate();
		assertEquals("market://details?id=" + id, nextStarted().getDataString());
	}

	@Test
	public void bannerShowsAtTheGravityAskedWithItsBannerIdAndHides() {
		startMain();
		// Expected Gravity values by enum ordinal: 81 is BOTTOM|CENTER_HORIZONTAL (80|1), 85
		// BOTTOM|RIGHT, 83 BOTTOM|LEFT, 49 TOP|CENTER_HORIZONTAL (48|1), 53 TOP|RIGHT, 51
		// TOP|LEFT; a null gravity also gives 81.
		int[] gravities = { 81, 85, 83, 49, 53, 51 };
		sdk().showBanner(null);
		advance(0);
		TextView banner = (TextView) field(sdk(), CORESDK.class, "adViewGG");
		assertEquals("Admob banner admob-banner-id", banner.getText().toString());
		assertEquals(81, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		for (GravityBanner gravity : GravityBanner.values()) {
			sdk().showBanner(gravity);
			advance(0);
			assertEquals(gravities[gravity.ordinal()], ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		}
		assertTrue(banner.isShown());

		sdk().hideBanner();
		advance(0);
		assertFalse(banner.isShown());
	}

	@Test
	public void mainsLifecycleReachesTheSdk() {
		startMain();
		// After the full pause, resume, stop and destroy sequence, the Facebook interstitial and
		// the Admob rewarded video are no longer loaded.
		controller.pause().resume().pause().stop().destroy();
		assertFalse(sdk().interstitialAdFB.isAdLoaded());
		assertFalse(((com.google.android.gms.ads.reward.RewardedVideoAd) field(sdk(), CORESDK.class, "rewardedVideoAdGG")).isLoaded());
	}
}

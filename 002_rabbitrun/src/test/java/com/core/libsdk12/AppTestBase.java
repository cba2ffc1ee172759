package com.core.libsdk12;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.MobileAds;
import com.lanlelor.puppyracing.looney.bunnyrunner.rabbitrun.Main;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unity3d.ads.UnityAds;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starts the game's Main as Android does and runs its clock, its handler and AdIn's worker. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ActivityController<Main> controller;
	protected Main main;

	/** The SDK, the image loader and the ad services keep process-wide singletons: a test starts a new process. */
	@Before
	public void newProcess() throws Exception {
		setField(null, AdIn.class, "adIn", null);
		setField(null, AdVazuo.class, "adVazuo", null);
		setField(null, UnityAds.class, "video", null);
		setField(null, MobileAds.class, "rewardedVideoAd", null);
		((Map<?, ?>) field(null, AppLovinSdk.class, "instances")).clear();
		// The disk cache is cleared as well, or a promo image cached by an earlier test would
		// count as already cached.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearDiskCache();
			ImageLoader.getInstance().destroy();
		}
	}

	/** Creates Main, whose SDK loads the config 3 s in. */
	protected Main createMain() {
		// setup runs create, start and resume, as Android does at launch.
		controller = Robolectric.buildActivity(Main.class).setup();
		return main = controller.get();
	}

	/** Creates Main and runs its clock until the config has loaded and the ads are set up. */
	protected Main startMain() {
		createMain();
		advance(3000);
		return main;
	}

	protected void advance(long millis) {
		// Runs main-looper tasks due within millis of the fake clock, then drains the background
		// worker.
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
		settle();
	}

	/** Runs AdIn's worker and the main thread until neither has work left. */
	protected void settle() {
		// Worker tasks post to the main thread and main tasks submit to the worker, so each round
		// drains one hand-off; three rounds cover chains that deep.
		for (int i = 0; i < 3; i++) {
			try {
				((ExecutorService) field(AdIn.getInstansce(main), AdIn.class, "executorService")).submit(() -> {
				}).get(30, TimeUnit.SECONDS);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected AdIn adIn() {
		return AdIn.getInstansce(main);
	}

	protected CORESDK sdk() {
		// Main keeps its SDK in a private field.
		return (CORESDK) field(main, Main.class, "mCORESDK");
	}

	/** Titles of the ad services' dialogs shown so far, oldest first. */
	protected static List<String> shownAds() {
		List<String> titles = new ArrayList<String>();
		// Only AlertDialogs count; the house dialogs are plain Dialogs and are left out.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog)
				titles.add(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()));
		}
		return titles;
	}

	protected static Intent nextStarted() {
		// Removes and returns the oldest started intent; null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The first view under root, in tree order, that matches. */
	protected static View find(View root, Predicate<View> match) {
		// Depth-first, parent before children.
		if (match.test(root))
			return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), match);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	protected static View findByText(View root, String text) {
		return find(root, view -> view instanceof TextView && text.equals(((TextView) view).getText().toString()));
	}

	protected static Object field(Object target, Class<?> type, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(target);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Sets a field of target, or a static one when target is null. */
	protected static void setField(Object target, Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}
}

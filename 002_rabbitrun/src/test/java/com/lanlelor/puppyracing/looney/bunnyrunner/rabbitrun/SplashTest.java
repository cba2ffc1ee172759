/*
 * Checks in Robolectric that the app's launch intent resolves to Splash, that Splash shows the
 * title text, and that after two seconds of main-looper time it has started Main and is finishing.
 */
package com.lanlelor.puppyracing.looney.bunnyrunner.rabbitrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void launchingSplashOpensMain() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(BuildConfig.class.getPackage().getName());
		// setup() runs create, start and resume, so the content view exists before it is read.
		Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
		assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
		ViewGroup content = splash.findViewById(android.R.id.content);
		assertEquals("Rabbit Run", ((TextView) content.getChildAt(0)).getText().toString());

		// This is fake time on the main looper, so a start of Main scheduled later than two
		// seconds would fail the test.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}

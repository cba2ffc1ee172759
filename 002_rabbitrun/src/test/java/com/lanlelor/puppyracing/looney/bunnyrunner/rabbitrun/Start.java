/*
 * Walks through the app's start-up in Robolectric. The package's launch intent opens Splash, the
 * intent Splash then starts is used to build Main, and the clock is stepped in between so delayed
 * work runs. Each screen is reported twice: as its visible text and as a PNG of its drawn decor
 * view.
 */
package com.lanlelor.puppyracing.looney.bunnyrunner.rabbitrun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.libsdk12.AppTestBase;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android does, in Robolectric: the manifest's launcher, then the Main it
 * opens, with the clock run until the config has loaded. Prints each screen and saves it under
 * target/. Run by start.sh, not by the test suite.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
		screen("splash", splash);
		// SplashTest waits these same two seconds before it finds Main started, and the intent
		// read next comes from that start.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

		Intent opened = shadowOf(splash).getNextStartedActivity();
		main = Robolectric.buildActivity(Main.class, opened).setup().get();
		advance(3000);
		advance(5000);
		advance(2000);
		System.out.println("config loaded: " + adIn().isLoaded() + ", More Games apps: " + adIn().getListApps().size());
		screen("main", main);
	}

	private static void screen(String name, Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
		print(root);
		// createBitmap throws for a zero width or height, so the decor view must already be laid
		// out. The class's NATIVE graphics mode lets draw() paint real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative, so target/ must exist under the working directory, or the stream
		// throws FileNotFoundException.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void print(View view) {
		// isShown() also needs every ancestor to be visible, so hidden labels are skipped, while
		// the walk still descends into every group.
		if (view instanceof TextView && view.isShown())
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}

/*
 * Shows the app's label as a full-screen blue text view, then after a delay posted on the main
 * thread starts the activity named Main in the app's package and closes itself.
 */
package com.core.libsdk12;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Splash screen built in code: the app's name for two seconds, then the game's Main.
 */
public class StartSplashActivity extends Activity {

	private static final int TIME_SPLASH = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView name = new TextView(this);
		name.setText(getApplicationInfo().loadLabel(getPackageManager()));
		name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
		name.setTextColor(Color.WHITE);
		name.setBackgroundColor(Color.parseColor("#ff2675de"));
		name.setGravity(Gravity.CENTER);
		setContentView(name);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The class name is built from the package name at run time, so Main must sit in
				// that package; finish() keeps Back from returning to the splash.
				startActivity(new Intent().setClassName(StartSplashActivity.this, getPackageName() + ".Main"));
				finish();
			}
		}, TIME_SPLASH);
	}
}

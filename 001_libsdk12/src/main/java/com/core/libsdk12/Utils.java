package com.core.libsdk12;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Static helpers shared by the SDK's screens and its config loader.
 */
public class Utils {

	/**
	 * In milliseconds, applied separately to the connect and to each read: 10 s each.
	 */
	private static final int TIMEOUT = 10000;
	/**
	 * The fields parameter trims the reply to one key, e.g. {"countryCode":"VN"}.
	 */
	private static final String URL_COUNTRY = "http://ip-api.com/json/?fields=countryCode";

	public static int convertDpToPixel(Context context, int dp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Rounded to the nearest pixel: 1 dp at density 1.5 gives 2 px.
		return Math.round(dp * metrics.density);
	}

	public static int dpToPx(Context context, int dp) {
		return convertDpToPixel(context, dp);
	}

	/**
	 * A link holding "http" opens as it is; any other link is a package name, opened in the store
	 * app and, when nothing takes market links, on the store's web page.
	 */
	public static void openStore(Context context, String link) {
		// Any link containing "http", https included, opens as a web URL.
		if (link.contains("http")) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
			return;
		}
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link)));
		} catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + link)));
		}
	}

	public static void exitApp(Context context) {
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
		// Runs even when context is not an Activity; nothing after this call executes.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Schedules the app's launch intent a day from now, so the app comes back after an exit.
	 */
	public static void setupWakeup(Activity activity) {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		if (intent == null)
			return;
		// FLAG_UPDATE_CURRENT reuses the request-code-0 PendingIntent, and set replaces an alarm
		// with an equal one, so repeated calls keep a single alarm.
		PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// RTC does not wake the device; the launch fires at the first wake after the time passes.
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, pendingIntent);
	}

	/**
	 * The body of a GET as text, or null when the request fails.
	 */
	public static String getHttpResponse(String url) {
		InputStream inputStream = getHttpInputStream(url);
		if (inputStream == null)
			return null;
		try {
			return convertStreamToString(inputStream);
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The body of a GET as a stream for the caller to close, or null when the request fails.
	 */
	public static InputStream getHttpInputStream(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			// Any status other than 200 returns null.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
				return connection.getInputStream();
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads to the end of the stream without closing it, so a zip stream can go on to its next
	 * entry. Returns null when reading fails.
	 */
	public static String convertStreamToString(InputStream inputStream) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try {
			copyInputStreamToOutputStream(inputStream, outputStream);
			// Decoded as UTF-8 whatever charset the stream holds.
			return outputStream.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String decodeBase64(String data) {
		try {
			// DEFAULT accepts line breaks in the input; invalid Base64 throws and returns null.
			return new String(Base64.decode(data, Base64.DEFAULT), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void copyInputStreamToOutputStream(InputStream inputStream, OutputStream outputStream)
			throws IOException {
		byte[] buffer = new byte[4096];
		int read;
		while ((read = inputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, read);
		}
		// Neither stream is closed here; the caller owns both.
		outputStream.flush();
	}

	public static boolean isExistAppDevice(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static String getCodeCountryDevice() {
		// The locale's country, which can be an empty string.
		return Locale.getDefault().getCountry();
	}

	/**
	 * The country of this device's IP address from a web service, or null when it can't be
	 * reached.
	 */
	public static String getCodeCountryOnline() {
		try {
			String response = getHttpResponse(URL_COUNTRY);
			if (response != null)
				return new JSONObject(response).optString("countryCode", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

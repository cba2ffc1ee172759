/*
 * AdIn is a process-wide singleton that loads ad configuration: ad unit ids per ad network (AdNet)
 * and a list of apps to promote (AdM). Both come from zip archives whose entries hold
 * Base64-encoded JSON. initData posts loadData through the main-thread handler onto a single
 * worker thread. loadData reads the downloaded cache file first, fills whatever is missing from
 * the bundled asset, then notifies the listener and prefetches images. initCheckUpdate compares a
 * server version number with the one saved, downloads a new archive over the cache file and swaps
 * in the parsed result. Country code, promoted app, flags and timestamps all live in one private
 * SharedPreferences file opened in init.
 */
package com.core.libsdk12;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.text.TextUtils;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdIn {

	private static final boolean DEBUG = false;
	/**
	 * A compile-time true, so every catch block guarded by it prints its stack trace.
	 */
	private static final boolean LOGGER = true;
	/**
	 * Set true only at the end of loadData, even when nothing was parsed; the getters start a load
	 * only while it is false.
	 */
	private boolean isLoaded;

	/**
	 * Stops a second loadData from running while one is in progress; it is cleared again on
	 * completion or on an exception.
	 */
	private boolean isDataLoading = false;
	/**
	 * Starts enabled and is recomputed in loadData from the start time in the assets.
	 */
	private boolean isEnableAd = true;

	/**
	 * Fields are filled by parseData from the "adin.dat" entry. For fbs and admobs, index 0 is the
	 * main id, 1 popup, 2 video and 3 banner. The other networks only use index 0.
	 */
	public static class AdNet extends AdDataBase {
		private String[] admobs;
		private String[] startapps;
		private String[] fbs;
		private String[] unitys;
		private String[] applovins;

		public AdNet() {
			super();
		}

		/**
		 * Each getter returns null when its array is missing or too short; for example, fbs of
		 * length 2 gives null from getIdVideoFB and getIdBannerFB.
		 */
		public String getIdFB() {
			return fbs != null && fbs.length > 0 ? fbs[0] : null;
		}

		public String getIdPopupFB() {
			return fbs != null && fbs.length > 1 ? fbs[1] : null;
		}

		public String getIdVideoFB() {
			return fbs != null && fbs.length > 2 ? fbs[2] : null;
		}

		public String getIdBannerFB() {
			return fbs != null && fbs.length > 3 ? fbs[3] : null;
		}

		public String getIdPopupAdmob() {
			return admobs != null && admobs.length > 1 ? admobs[1] : null;
		}

		public String getIdBannerAdmob() {
			return admobs != null && admobs.length > 3 ? admobs[3] : null;
		}

		public String getIdVideoAdmob() {
			return admobs != null && admobs.length > 2 ? admobs[2] : null;
		}

		public String getIdAdmob() {
			return admobs != null && admobs.length > 0 ? admobs[0] : null;
		}

		public String getIdUnity() {
			return unitys != null && unitys.length > 0 ? unitys[0] : null;
		}

		public String getIdApplovin() {
			return applovins != null && applovins.length > 0 ? applovins[0] : null;
		}

		public String getIdStartApp() {
			return startapps != null && startapps.length > 0 ? startapps[0] : null;
		}
	}

	/**
	 * One entry of the "listmore.dat" list; backlist is a semicolon-separated list of country
	 * codes where the app is not offered.
	 */
	public static class APP {
		String icon;
		String title;
		String link;
		String promote;

		String backlist;

		/**
		 * Splits backlist on ';' and compares each code ignoring case. For example, "VN;us" with
		 * "US" returns true. An empty backlist, or a null codeCountry, returns false.
		 */
		public boolean isExistBacklist(String codeCountry) {
			try {
				if (!TextUtils.isEmpty(backlist)) {
					String[] codecountrys = backlist.split(";");
					if (codecountrys != null && codecountrys.length > 0) {
						for (String string : codecountrys) {
							if (string.equalsIgnoreCase(codeCountry))
								return true;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * Created on the first getInstansce call with the context given then; contexts passed later
	 * are ignored.
	 */
	private static AdIn adIn;
	private AdNet adNet;
	private AdM adM;
	private Context context;
	private SharedPreferences preferences;
	private ExecutorService executorService;
	private Handler handler;
	private ServIn servIn;
	private OnListenerAdIn onListenerAdIn;

	/**
	 * Part of the cache file name, so a different value reads and writes a different cache file.
	 */
	private static final String VERSION = "12.0";

	private static class AdM extends AdDataBase {
		private ArrayList<APP> listApps;

		private boolean isExistData() {
			return listApps != null && listApps.size() > 0;
		}
	}

	/**
	 * URL lists read from the bundled servin.dat: urlDatas serve the data archive and urlVersions
	 * the version JSON, each tried in order until one answers.
	 */
	private static class ServIn {
		private String[] urlDatas;
		private String[] urlVersions;
	}

	private static class AdDataBase {

	}

	/**
	 * Result of one parseData call; either field stays null when its zip entry is absent or fails
	 * to parse.
	 */
	private static class AdData {
		AdNet adNet;
		AdM adM;
	}

	/**
	 * Private so that getInstansce is the only way in; init prepares the executor, handler,
	 * preferences and image loader before any other call.
	 */
	private AdIn(Context context) {
		this.context = context;
		init();
	}

	public boolean isLoaded() {
		return isLoaded;
	}

	/**
	 * The output keeps the array's length; an element whose getString fails is left null.
	 */
	private String[] convertJsonArrayToStringArray(JSONArray jsonArray) {
		String[] result = new String[jsonArray.length()];
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				result[i] = jsonArray.getString(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	// bundled asset files are stored under the hash code of their name
	private InputStream getAsset() {
		// Returns null when the asset is missing; loadData checks for that before parsing.
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open((context.getPackageName() + "data.dat").hashCode() + "");
		} catch (IOException e) {
			if (LOGGER)
				e.printStackTrace();
		}
		return inputStream;
	}

	/**
	 * getFileCacheData creates an empty file if needed, so this normally opens; callers check
	 * length first through isExistCacheData.
	 */
	private InputStream getCache() {
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(getFileCacheData());
		} catch (FileNotFoundException e) {
			if (LOGGER)
				e.printStackTrace();
		}
		return inputStream;
	}

	/**
	 * Prefers the external storage root when write permission is granted and storage is mounted,
	 * then the app's external cache dir, then the internal cache dir. Inside it, a folder named
	 * after the package name's hash code is created. Only the image cache uses this directory.
	 */
	private File getCacheDir() {
		File result = null;
		try {
			if (hasExternalStoragePermission(context)) {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					result = Environment.getExternalStorageDirectory();
				}
			}
		} catch (Exception e) {
			if (LOGGER)
				e.printStackTrace();
		}
		if (result == null) {
			try {
				result = context.getExternalCacheDir();
			} catch (Exception e) {
				if (LOGGER)
					e.printStackTrace();
			}
		}
		if (result == null) {
			result = context.getCacheDir();
		}
		File fileData = new File(result, context.getPackageName().hashCode() + "");
		if (!fileData.exists()) {
			fileData.mkdirs();
		}
		return fileData;
	}

	private File getDirCacheImage() {
		File file = new File(getCacheDir(), "cacheimage".hashCode() + "");
		if (!file.exists())
			file.mkdirs();
		return file;
	}

	/**
	 * Lives under the internal files dir, not the cache dir. Because a missing file is created
	 * empty, exists() is true afterwards and only its length tells whether data was downloaded.
	 */
	private File getFileCacheData() {
		File dataDir = new File(context.getFilesDir(), context.getPackageName().hashCode() + "");
		if (!dataDir.exists()) {
			dataDir.mkdirs();
		}
		File file = new File(dataDir, (VERSION + context.getPackageName() + "data.dat").hashCode() + "");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				if (LOGGER)
					e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * Lazily builds the singleton on first use.
	 */
	public static AdIn getInstansce(Context context) {
		if (adIn == null) {
			adIn = new AdIn(context);
		}
		return adIn;
	}

	// tries each data url in turn until one returns a stream
	private InputStream getServer() {
		InputStream inputStream = null;
		try {
			// A null servIn or urlDatas throws inside the try, and null is returned.
			for (String urlData : servIn.urlDatas) {
				inputStream = Utils.getHttpInputStream(urlData);
				if (inputStream != null)
					break;
			}
		} catch (Exception e) {
			if (LOGGER)
				e.printStackTrace();
		}
		return inputStream;
	}

	/**
	 * 0 until saveVersion has stored a server version.
	 */
	private int getVersionCache() {
		return preferences.getInt("versiondata", 0);
	}

	/**
	 * Uses the first non-empty response, parsed as a JSON object with an int "versiondata". It
	 * returns 0 when there is no response, the key is missing or the JSON is malformed. Only
	 * JSONException is caught here; a null urlVersions throws past this method into checkupdate's
	 * outer catch.
	 */
	private int getVersionServer() {
		int versionData = 0;
		try {
			String response = null;
			for (String urlVersion : servIn.urlVersions) {
				response = Utils.getHttpResponse(urlVersion);
				if (!TextUtils.isEmpty(response))
					break;
			}
			if (!TextUtils.isEmpty(response)) {
				JSONObject versionJsonObject = new JSONObject(response);
				if (versionJsonObject.has("versiondata")) {
					versionData = versionJsonObject.getInt("versiondata");
				}
			}
		} catch (JSONException e) {
			if (LOGGER)
				e.printStackTrace();
		}
		return versionData;
	}

	private static boolean hasExternalStoragePermission(Context context) {
		int perm = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
		return perm == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Runs before every post, so it rebuilds the executor only when it is absent or shut down. The
	 * preferences file name is the hash code of the package name plus "adin".
	 */
	private void init() {
		try {
			if (executorService == null || executorService.isShutdown() || executorService.isTerminated()) {
				executorService = Executors.newSingleThreadExecutor();
			}
			if (handler == null) {
				handler = new Handler(Looper.getMainLooper());
			}
			preferences = context.getSharedPreferences(
					((context.getPackageName() + "adin").hashCode()) + "", Context.MODE_PRIVATE);

			initImageLoader();

		} catch (Exception e) {
			if (LOGGER)
				e.printStackTrace();
		}
	}

	/**
	 * ImageLoader is a global singleton, so configuration happens once per process; later calls
	 * see isInited and do nothing.
	 */
	private void initImageLoader() {
		try {
			if (!ImageLoader.getInstance().isInited()) {
				// init ImageLoader
				File cacheDir = getDirCacheImage();
				// set config for Cache memory and Disk Cache
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheOnDisk(true)
						.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
						.cacheInMemory(false)
						.build();
				// Limits memory caching to 2 MB and 480x800 decodes, uses 3 download threads and a
				// FIFO queue, and sets the disk cache in getDirCacheImage with hash-code file
				// names.
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
						.memoryCacheExtraOptions(480, 800)
						.diskCacheExtraOptions(480, 800, null)
						.threadPoolSize(3)
						.threadPriority(Thread.NORM_PRIORITY - 2)
						.tasksProcessingOrder(QueueProcessingType.FIFO)
						.denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(2 * 1024 * 1024))
						.memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
						.diskCache(new UnlimitedDiskCache(cacheDir))
						.diskCacheSize(50 * 1024 * 1024)
						.diskCacheFileCount(100).diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
						.imageDownloader(new BaseImageDownloader(context))
						.defaultDisplayImageOptions(options)
						.build();
				ImageLoader.getInstance().init(config);
			}
		} catch (Exception e) {
			if (LOGGER)
				e.printStackTrace();
		}
	}

	/**
	 * Loads the URL lists on first need; if loadServIn returns null, the next call tries again.
	 */
	private void initServIn() {
		if (servIn == null) {
			servIn = loadServIn();
		}
	}

	private boolean isExistCacheData() {
		File cache = getFileCacheData();
		return cache.exists() && cache.length() > 0;
	}

	/**
	 * With cached data, an update is needed when the server reports a positive version that
	 * differs from the saved one, not only a higher one. For example, cache 5 and server 4
	 * updates, while server 0 (no answer) does not. The new version is saved here, before
	 * checkupdate downloads. With no cached data, it returns true without asking the server or
	 * saving a version.
	 */
	private boolean isUpdate() {
		boolean isUpdate = false;
		if (isExistCacheData()) {
			int versionCache = getVersionCache();
			int versionServer = getVersionServer();
			Log.d("TEST_D", "versionServer:" + versionServer);
			Log.d("TEST_D", "versionCache:" + versionCache);
			if (versionServer > 0 && versionCache != versionServer) {
				// update
				isUpdate = true;
				saveVersion(versionServer);
			}
		} else {
			// no cached data yet, always download
			isUpdate = true;
		}
		Log.d("TEST_D", "isupdate:" + isUpdate);
		return isUpdate;
	}

	/**
	 * Runs on the worker thread from initData.
	 */
	private void loadData() {

		if (!isDataLoading) {
			isDataLoading = true;
		} else
			return;

		try {

			// ads stay disabled until the start time stored in the assets has passed
			try {
				// The properties asset and key are both named by hash codes; the value is an epoch
				// time in milliseconds. For example, a start of 1000 at a current time of 500
				// gives -500 and disables ads. A missing asset, missing key or unparsable number
				// leaves ads enabled.
				InputStream inputStream = context.getAssets().open(
						("main" + context.getPackageName()).hashCode() + "");
				Properties properties = new Properties();
				properties.load(inputStream);
				String timestart = properties.getProperty((context.getPackageName() + "startime").hashCode()
						+ "");
				Log.d("TEST_D", "timestart:" + timestart);
				Log.d("TEST_D", "currentTimeMillis:" + System.currentTimeMillis());
				if (!TextUtils.isEmpty(timestart)) {
					long subtract = System.currentTimeMillis() - Long.parseLong(timestart);
					isEnableAd = subtract < 0 ? false : true;
					Log.d("TEST_D", "isEnabeAD++:" + isEnableAd
							+ (System.currentTimeMillis() - Long.parseLong(timestart)));
				} else {
					isEnableAd = true;
				}
			} catch (Exception e) {
				if (LOGGER)
					e.printStackTrace();
				isEnableAd = true;
			}

			// Results go to temporaries so the fields are replaced in one step after both sources
			// are tried.
			AdNet adNetTemp = null;
			AdM adMTemp = null;
			try {
				if (isExistCacheData()) {
					InputStream inputStream = getCache();
					Log.d("TEST_D", "getfromcache:" + inputStream);
					if (inputStream != null) {
						AdData data = parseData(inputStream);
						if (data.adNet != null) {
							adNetTemp = data.adNet;
						}
						if (data.adM != null) {
							adMTemp = data.adM;
						}
						if (inputStream != null)
							try {
								inputStream.close();
							} catch (IOException e) {
								if (LOGGER)
									e.printStackTrace();
							}
					}
				}
			} catch (Exception e) {
				if (LOGGER)
					e.printStackTrace();
			}
			// The asset only fills what the cache lacked. For example, a cache with adin.dat but
			// no listmore.dat keeps the cached AdNet and takes AdM from the asset.
			if (adNetTemp == null || adMTemp == null) {
				// doc tu file assert
				try {
					InputStream inputStream = getAsset();
					if (inputStream != null) {
						Log.d("TEST_D", "read asset:" + inputStream);
						AdData data = parseData(inputStream);
						if (adNetTemp == null && data.adNet != null) {
							adNetTemp = data.adNet;
						}
						if (adMTemp == null && data.adM != null) {
							adMTemp = data.adM;
						}
						if (inputStream != null)
							try {
								inputStream.close();
							} catch (IOException e) {
								if (LOGGER)
									e.printStackTrace();
							}
					}
				} catch (Exception e) {
					if (LOGGER)
						e.printStackTrace();
				}
			}

			// Assigned even when null, replacing any earlier values.
			adNet = adNetTemp;
			adM = adMTemp;
			Log.d("TEST_D", "read adM:" + adM);
			// Marked loaded regardless of outcome, so getters do not start another load after a
			// failed one.
			isLoaded = true;
			isDataLoading = false;

			// Seeds a promoted app only when none has been saved yet.
			if (getAppPromote() == null)
				autoSaveAppPromote();

			// Success depends on adNet alone; a missing app list still reports onSuccess. The
			// listener is called on the worker thread.
			if (onListenerAdIn != null) {
				if (adNet != null) {
					onListenerAdIn.onSuccess();
				} else {
					onListenerAdIn.onError();
				}
			}

			cacheImage();
		} catch (Exception e) {
			isDataLoading = false;
			if (LOGGER)
				e.printStackTrace();

			if (onListenerAdIn != null) {
				onListenerAdIn.onError();
			}
		}

	}

	/**
	 * Waits 2 seconds on the main thread, then requests each icon and promote image so they are
	 * fetched into the configured cache. Each app has its own try, so one bad URL does not stop
	 * the rest.
	 */
	private void cacheImage() {
		runUIthread(new Runnable() {

			@Override
			public void run() {
				try {
					if (adM != null) {
						initImageLoader();
						ImageLoader imageLoader = ImageLoader.getInstance();
						List<APP> listApps = adM.listApps;
						for (APP app : listApps) {
							try {
								imageLoader.loadImage(app.icon, null);
								imageLoader.loadImage(app.promote, null);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, 2000);
	}

	/**
	 * The asset is a zip; only a file entry named "servin.dat" is decoded from Base64 and parsed.
	 * It returns null when the asset or that entry is missing.
	 */
	private ServIn loadServIn() {
		ServIn serIn = null;
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open((context.getPackageName() + "servin.dat").hashCode() + "");
		} catch (IOException e) {
			if (LOGGER)
				e.printStackTrace();
		}
		if (inputStream != null) {
			try {
				ZipInputStream zipInputStream = new ZipInputStream(inputStream);
				ZipEntry entry = zipInputStream.getNextEntry();
				while (entry != null) {
					String entryName = entry.getName();
					Log.d("TEST_D", "entry.getName:" + entryName);
					if (!entry.isDirectory()) {
						if (entryName.equals("servin.dat")) {
							String result = Utils.convertStreamToString(zipInputStream);
							Log.d("TEST_D", "data servin.dat:" + result);
							serIn = parseServIn(Utils.decodeBase64(result));
						}
					}
					zipInputStream.closeEntry();
					entry = zipInputStream.getNextEntry();
				}
				zipInputStream.close();
			} catch (IOException e) {
				if (LOGGER)
					e.printStackTrace();
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					if (LOGGER)
						e.printStackTrace();
				}
			}
		}
		return serIn;
	}

	/**
	 * Reads entries "adin.dat" and "listmore.dat" and skips all others; each is Base64-decoded and
	 * then parsed as JSON. A JSON error in one entry leaves its field null without stopping the
	 * other. An IOException ends the loop and returns what was parsed so far.
	 */
	private AdData parseData(InputStream inputStream) {
		AdData adData = new AdData();
		try {
			ZipInputStream zipInputStream = new ZipInputStream(inputStream);
			ZipEntry entry = zipInputStream.getNextEntry();
			while (entry != null) {
				String entryName = entry.getName();
				Log.d("TEST_D", "entry.getName:" + entryName);
				if (!entry.isDirectory()) {
					try {
						if (entryName.equals("adin.dat")) {
							String result = Utils.convertStreamToString(zipInputStream);
							result = Utils.decodeBase64(result);
							Log.d("TEST_D", "data adin.data:" + result);
							if (!TextUtils.isEmpty(result)) {
								JSONObject adNetJsonObject = new JSONObject(result);
								AdNet adNet = new AdNet();
								if (adNetJsonObject.has("admobs")) {
									adNet.admobs = convertJsonArrayToStringArray(adNetJsonObject
											.getJSONArray("admobs"));
									Log.d("TEST_D", "admobs:" + adNet.getIdAdmob());
								}
								if (adNetJsonObject.has("fbs")) {
									adNet.fbs = convertJsonArrayToStringArray(adNetJsonObject
											.getJSONArray("fbs"));
								}
								if (adNetJsonObject.has("unitys")) {
									adNet.unitys = convertJsonArrayToStringArray(adNetJsonObject
											.getJSONArray("unitys"));
									Log.d("TEST_D", "unitys:" + adNet.getIdUnity());
								}
								if (adNetJsonObject.has("applovins")) {
									adNet.applovins = convertJsonArrayToStringArray(adNetJsonObject
											.getJSONArray("applovins"));
									Log.d("TEST_D", "applovins:" + adNet.getIdApplovin());
								}
								if (adNetJsonObject.has("startapps")) {
									adNet.startapps = convertJsonArrayToStringArray(adNetJsonObject
											.getJSONArray("startapps"));
									Log.d("TEST_D", "startapps:" + adNet.getIdStartApp());
								}
								adData.adNet = adNet;
							}
						}
					} catch (JSONException e) {
						if (LOGGER)
							e.printStackTrace();
					}
					try {
						if (entryName.equals("listmore.dat")) {
							String result = Utils.convertStreamToString(zipInputStream);
							result = Utils.decodeBase64(result);
							Log.d("TEST_D", "data listmore.data:" + result);

							JSONArray listmoreJsonArray = new JSONArray(result);
							AdM adM = new AdM();
							adM.listApps = new ArrayList<AdIn.APP>();
							// May make a network request the first time, which is why this runs
							// only on the worker thread.
							String codecountry = getCodeCountry();
							for (int i = 0; i < listmoreJsonArray.length(); i++) {
								JSONObject jsonObject = listmoreJsonArray.getJSONObject(i);
								APP app = new APP();
								if (jsonObject.has("icon")) {
									app.icon = jsonObject.getString("icon");
									Log.d("TEST_D", "icon:" + app.icon);
								}
								if (jsonObject.has("title")) {
									app.title = jsonObject.getString("title");
									Log.d("TEST_D", "title:" + app.title);
								}
								if (jsonObject.has("link")) {
									app.link = jsonObject.getString("link");
									Log.d("TEST_D", "link:" + app.link);
								}
								if (jsonObject.has("promote")) {
									app.promote = jsonObject.getString("promote");
								}
								if (jsonObject.has("backlist")) {
									app.backlist = jsonObject.getString("backlist");
								}
								// Entries without a link are dropped, and a link containing "http"
								// is always kept. Any other link is treated as a package name and
								// kept only when that app is not installed and the country is not
								// in backlist. For example, an installed "com.example.game" is
								// dropped.
								if (!TextUtils.isEmpty(app.link)) {
									if (!app.link.contains("http")) {
										boolean isExistAppDevice = Utils.isExistAppDevice(context, app.link);
										if (!isExistAppDevice) {
											if (!app.isExistBacklist(codecountry)) {
												adM.listApps.add(app);
											}
										}
									} else
										adM.listApps.add(app);
								}
							}
							adData.adM = adM;
						}
					} catch (JSONException e) {
						if (LOGGER)
							e.printStackTrace();
					}

				}

				zipInputStream.closeEntry();
				entry = zipInputStream.getNextEntry();
			}

			zipInputStream.close();
		} catch (IOException e) {
			if (LOGGER)
				e.printStackTrace();
		}

		return adData;
	}

	/**
	 * Returns null for empty input or malformed JSON; an empty array leaves its field null rather
	 * than zero-length.
	 */
	private ServIn parseServIn(String result) {
		ServIn serIn = null;
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				serIn = new ServIn();
				if (jsonObject.has("urlVersions")) {
					JSONArray array = jsonObject.getJSONArray("urlVersions");
					if (array.length() > 0) {
						serIn.urlVersions = new String[array.length()];
						for (int i = 0; i < array.length(); i++) {
							serIn.urlVersions[i] = array.getString(i);
						}
					}
				}
				if (jsonObject.has("urlDatas")) {
					JSONArray array = jsonObject.getJSONArray("urlDatas");
					if (array.length() > 0) {
						serIn.urlDatas = new String[array.length()];
						for (int i = 0; i < array.length(); i++) {
							serIn.urlDatas[i] = array.getString(i);
						}
					}
				}
			} catch (Exception e) {

				if (LOGGER)
					e.printStackTrace();
			}
		}

		return serIn;
	}

	/**
	 * Runs tasks one at a time in submission order on the single-thread executor.
	 */
	private void runOtherThread(Runnable runnable) {
		init();
		if (executorService != null) {
			executorService.submit(runnable);
		}
	}

	private void runUIthread(Runnable runnable) {
		runUIthread(runnable, 0);
	}

	/**
	 * Posts to the main looper after delaytime milliseconds.
	 */
	private void runUIthread(Runnable runnable, long delaytime) {
		init();
		if (handler != null) {
			handler.postDelayed(runnable, delaytime);
		}
	}

	private void saveVersion(int versionServer) {
		saveValue("versiondata", versionServer);
	}

	/**
	 * Picks a uniform index in [0, count). If nothing is loaded, it only queues an asynchronous
	 * load and goes on with the current adM, which then saves nothing when still null.
	 */
	protected void autoSaveAppPromote() {
		try {
			if (!isLoaded) {
				initData(onListenerAdIn);
			}
			if (adM != null) {
				if (adM.listApps != null) {
					int count = adM.listApps.size();
					if (count > 0) {
						int index = new Random().nextInt(count);
						APP app = adM.listApps.get(index);
						saveAppPromote(app);
					}
				}
			}
		} catch (Exception e) {
			if (LOGGER)
				e.printStackTrace();
		}
	}

	/**
	 * If not loaded, the load is queued asynchronously, so this call returns whatever adNet is
	 * held now, possibly null.
	 */
	public AdNet getAdNet() {
		if (!isLoaded)
			initData(onListenerAdIn);
		if (adNet != null) {
			Log.d("TEST_D", "getAdNet:" + adNet.getIdAdmob());
			Log.d("TEST_D", "getAdNet:" + adNet.getIdUnity());
		}
		return adNet;
	}

	/**
	 * Both link and icon must be non-empty; otherwise null is returned, which loadData treats as
	 * no promoted app saved.
	 */
	protected APP getAppPromote() {
		APP app = null;
		try {

			String link = preferences.getString("link", null);
			String icon = preferences.getString("icon", null);
			if (!TextUtils.isEmpty(link) && !TextUtils.isEmpty(icon)) {
				app = new APP();
				app.link = link;
				app.icon = icon;
				app.promote = preferences.getString("promote", null);
				app.title = preferences.getString("title", null);
			}
		} catch (Exception e) {
			if (LOGGER)
				e.printStackTrace();
		}
		return app;
	}

	protected boolean getBooleanValueSave(String key) {
		return preferences.getBoolean(key, false);
	}

	/**
	 * The order is the saved code, then the online lookup (saved on success), then the device
	 * code. Since getStringValueSave returns "" rather than null, the initial "US" survives only
	 * when an exception is thrown before that first assignment.
	 */
	public String getCodeCountry() {
		String codecountry = "US";
		try {
			codecountry = getStringValueSave("codecountry");
			if (TextUtils.isEmpty(codecountry)) {
				codecountry = Utils.getCodeCountryOnline();
				if (!TextUtils.isEmpty(codecountry)) {
					saveValue("codecountry", codecountry);
				}
			}
			if (TextUtils.isEmpty(codecountry)) {
				codecountry = Utils.getCodeCountryDevice();
			}
		} catch (Exception e) {
			if (LOGGER)
				e.printStackTrace();
		}
		return codecountry;
	}

	/**
	 * A null adM throws inside the try and returns null; as in getAdNet, a load started here
	 * finishes later.
	 */
	public ArrayList<APP> getListApps() {
		ArrayList<APP> adms = null;
		try {
			if (!isLoaded)
				initData(onListenerAdIn);
			adms = adM.listApps;
		} catch (Exception e) {
			if (LOGGER)
				e.printStackTrace();
		}
		return adms;
	}

	protected long getLongValueSave(String key) {
		return preferences.getLong(key, 0l);
	}

	protected SharedPreferences getPreferences() {
		return preferences;
	}

	protected String getStringValueSave(String key) {
		return preferences.getString(key, "");
	}

	/**
	 * The first call stores the current time as the app's first launch and returns it; later calls
	 * return the saved time.
	 */
	public long getTimeLiveApp() {
		long time = getLongValueSave("liveapp");
		if (time == 0)
			saveValue("liveapp", time = System.currentTimeMillis());
		Log.d("TEST_D", "getTimeLiveApp:" + time);
		return time;
	}

	/**
	 * Opens the store page of the app at that position of the list.
	 */
	public void openAppStore(int position) {
		try {
			Utils.openStore(context, adM.listApps.get(position).link);
		} catch (Exception e) {
			if (LOGGER)
				e.printStackTrace();
		}
	}

	public long getTimeRecentUserLaucnherApp() {
		return getLongValueSave("TimeRecentUserLaucnherApp");
	}

	/**
	 * Waits 5 seconds on the main thread, then runs on the worker queue behind any pending
	 * loadData. Nothing happens while offline.
	 */
	public void initCheckUpdate(final boolean isOutSide) {
		runUIthread(new Runnable() {
			@Override
			public void run() {
				runOtherThread(new Runnable() {

					@Override
					public void run() {
						if (!isOnline()) {
							Log.d("TEST_D", "update .....isonine:false");
							return;
						}
						// A check from outside is throttled to one a day:
						// after a day the "isupdated" flag is cleared, then set again together
						// with the time just before checking. Internal checks skip this throttle.
						if (isOutSide) {
							boolean isupdated = false;
							long currentTime = System.currentTimeMillis();
							long timeUpdated = getLongValueSave("timeupdate");
							// allow another update once a day has passed
							if (currentTime - timeUpdated >= DateUtils.DAY_IN_MILLIS) {
								isupdated = getBooleanValueSave("isupdated");
								if (isupdated)
									saveValue("isupdated", false);
							}
							isupdated = getBooleanValueSave("isupdated");
							if (isOnline() && !isupdated) {
								saveValue("timeupdate", System.currentTimeMillis());
								saveValue("isupdated", true);
								checkupdate();
							}
						} else {
							checkupdate();
						}

					}
				});
			}
		}, 5000);
	}

	/**
	 * Downloads only when isUpdate says so, then reparses the cache file. The fields are replaced
	 * only by non-null results, so a failed parse keeps the previous data.
	 */
	private void checkupdate() {
		boolean isUpdate = false;
		Log.d("TEST_D", "checkupdate........");
		try {
			initServIn();
			isUpdate = isUpdate();
			if (isUpdate) {
				InputStream inputStream = getServer();
				if (inputStream != null) {
					// Opening the stream truncates the cache file before the copy starts.
					OutputStream outputStream = new FileOutputStream(getFileCacheData());
					try {
						Utils.copyInputStreamToOutputStream(inputStream, outputStream);
					} finally {
						if (inputStream != null)
							try {
								inputStream.close();
							} catch (IOException e) {
								if (LOGGER)
									e.printStackTrace();
							}
						if (outputStream != null)
							try {
								outputStream.close();
							} catch (Exception e) {
								if (LOGGER)
									e.printStackTrace();
							}
					}
				}
			}
		} catch (Exception e) {
			if (LOGGER)
				e.printStackTrace();
		}
		AdNet adNetTemp = null;
		AdM adMTemp = null;
		if (isUpdate) {
			try {
				if (isExistCacheData()) {
					InputStream inputStream = getCache();
					if (inputStream != null) {
						AdData data = parseData(inputStream);
						if (data.adNet != null) {
							adNetTemp = data.adNet;
						}
						if (data.adM != null) {
							adMTemp = data.adM;
							// A fresh list resets the shown flag and promotes the first app in
							// list order, not a random one as autoSaveAppPromote does.
							if (adMTemp.isExistData()) {
								resetOutShowed();
								saveAppPromote(adMTemp.listApps.get(0));
							}
						}
						if (inputStream != null)
							try {
								inputStream.close();
							} catch (IOException e) {
								if (LOGGER)
									e.printStackTrace();
							}
					}
				}
			} catch (Exception e) {
				if (LOGGER)
					e.printStackTrace();
			}
			if (adNetTemp != null) {
				adNet = adNetTemp;
			}
			if (adMTemp != null)
				adM = adMTemp;
		}
	}

	/**
	 * The listener replaces any earlier one; the getters pass the one held, so a load they start
	 * keeps it. Loading runs on the single worker thread, so it is ordered ahead of the update
	 * check queued by initCheckUpdate.
	 */
	public void initData(OnListenerAdIn onListenerAdIn) {
		this.onListenerAdIn = onListenerAdIn;

		// Goes through the main handler and then the worker, so loading happens off the caller's
		// thread and after init has run.
		runUIthread(new Runnable() {

			@Override
			public void run() {
				runOtherThread(new Runnable() {

					@Override
					public void run() {
						loadData();
					}
				});

			}
		});
		// Also queues an unthrottled update check, ordered after the load.
		initCheckUpdate(false);
	}

	public boolean isEnableAd() {
		Log.d("TEST_D", "isEnableAd" + isEnableAd);
		return isEnableAd;
	}

	public boolean isOnline() {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// True while connected or connecting; any failure, including a null
			// ConnectivityManager, returns false.
			if (networkInfo != null && networkInfo.isConnectedOrConnecting())
				return true;
		} catch (Exception e) {
			if (LOGGER)
				e.printStackTrace();
		}
		return false;
	}

	/**
	 * Cleared by checkupdate whenever a fresh app list arrives.
	 */
	protected boolean isOutShowed() {
		return preferences.getBoolean("outshowed", false);
	}

	protected void resetOutShowed() {
		saveValue("outshowed", false);
	}

	/**
	 * saveValue ignores nulls, so a field missing from app keeps the value saved for that key
	 * earlier.
	 */
	protected void saveAppPromote(APP app) {
		try {
			saveValue("icon", app.icon);
			saveValue("title", app.title);
			saveValue("link", app.link);
			saveValue("promote", app.promote);
		} catch (Exception e) {
			if (LOGGER)
				e.printStackTrace();
		}
	}

	protected void saveOutShowed() {
		saveValue("outshowed", true);
	}

	public void saveTimeRecentUserLaucnherApp() {
		saveValue("TimeRecentUserLaucnherApp", System.currentTimeMillis());
	}

	/**
	 * Null values are ignored. Types other than the five handled still commit, but with no change.
	 * commit writes synchronously on the calling thread.
	 */
	protected void saveValue(String key, Object value) {
		try {
			if (value != null) {
				SharedPreferences.Editor editor = preferences.edit();
				if (value instanceof String) {
					editor.putString(key, (String) value);
				} else if (value instanceof Long) {
					editor.putLong(key, (Long) value);
				} else if (value instanceof Integer) {
					editor.putInt(key, (Integer) value);
				} else if (value instanceof Boolean) {
					editor.putBoolean(key, (Boolean) value);
				} else if (value instanceof Float) {
					editor.putFloat(key, (Float) value);
				}
				editor.commit();
			}
		} catch (Exception e) {
			if (LOGGER)
				e.printStackTrace();
		}
	}

	/**
	 * Called from loadData on the worker thread, not the main thread.
	 */
	public static interface OnListenerAdIn {
		public void onSuccess();

		public void onError();

	}

}

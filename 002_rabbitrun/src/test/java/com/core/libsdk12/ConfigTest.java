/*
 * Checks how AdIn's config reaches the app: the bundled config at startup, a server's app list
 * fetched over HTTP, and the filtering of the cached app list by install state and country.
 * titles() reads AdIn's current app list in order.
 */
package com.core.libsdk12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.unity3d.ads.UnityAds;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class ConfigTest extends AppTestBase {

	private List<String> titles() {
		List<String> titles = new ArrayList<String>();
		for (AdIn.APP app : adIn().getListApps())
			titles.add(app.title);
		return titles;
	}

	@Test
	public void mainStartLoadsTheBundledConfig() {
		startMain();

		assertEquals("admob-app-id", adIn().getAdNet().getIdAdmob());
		assertTrue(UnityAds.isReady());
		assertTrue(sdk().interstitialAdGG.isLoaded());
		assertTrue(sdk().interstitialAdFB.isAdLoaded());
		assertTrue(sdk().startAppAd.isReady());
		assertEquals(Arrays.asList("Puppy Racing", "Bunny Jump", "Carrot Farm", "Forest Dash"), titles());
	}

	@Test
	public void aGetterCalledWhileTheConfigLoadsKeepsTheSdksListener() {
		createMain();
		// loadConfig runs before the clock moves, and a getter is called while it loads; the Admob
		// interstitial must still be created and loaded afterwards.
		sdk().loadConfig();
		adIn().getListApps();
		settle();
		assertTrue(sdk().interstitialAdGG != null && sdk().interstitialAdGG.isLoaded());
	}

	@Test
	public void updateCheckTakesTheServersListAndPromotesItsFirstApp() throws Exception {
		// Serves files from ../stubs/server, relative to the working directory, on port 8000; a
		// missing file gets 404 with no body, since a length of -1 sends none.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8000), 0);
		server.createContext("/", exchange -> {
			File file = new File("../stubs/server", exchange.getRequestURI().getPath());
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
			exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			startMain();
			// The extra 5 s lets the update check run; the server stops in finally so the port is
			// freed even when startup fails.
			advance(5000);
		} finally {
			server.stop(0);
		}

		assertEquals(Arrays.asList("Turtle Trek", "Puppy Racing", "Carrot Farm"), titles());
		assertEquals("com.example.turtletrek", adIn().getAppPromote().link);
	}

	@Test
	public void listKeepsOnlyLinkedAppsNotInstalledOrBlacklisted() throws Exception {
		createMain();
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.installed";
		shadowOf(main.getPackageManager()).installPackage(installed);
		Method cacheFile = AdIn.class.getDeclaredMethod("getFileCacheData");
		cacheFile.setAccessible(true);
		// Writes AdIn's cache file as a zip holding a Base64 listmore.dat entry of five apps.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream((File) cacheFile.invoke(adIn())))) {
			zip.putNextEntry(new ZipEntry("listmore.dat"));
			zip.write(Base64.getEncoder().encode(("[{title:'Installed',link:'com.example.installed'},"
					+ "{title:'Blocked',link:'com.example.blocked',backlist:'VN'},"
					+ "{title:'Web',link:'https://example.com/web',backlist:'VN;TH'},"
					+ "{title:'No link'},{title:'Kept',link:'com.example.kept',backlist:'TH'}]").getBytes()));
		}
		adIn().saveValue("codecountry", "VN");
		advance(3000);
		// For country VN, Installed drops as installed, Blocked for its VN backlist and No link
		// for lacking a link; Web, whose backlist is 'VN;TH', stays.
		assertEquals(Arrays.asList("Web", "Kept"), titles());

		Locale device = Locale.getDefault();
		Locale.setDefault(new Locale("th", "TH"));
		try {
			// With the saved country cleared, the expected list matches country TH from the device
			// locale: Kept now drops and Blocked returns. The locale is restored in finally.
			adIn().saveValue("codecountry", "");
			adIn().initData(null);
			advance(0);
		} finally {
			Locale.setDefault(device);
		}
		assertEquals(Arrays.asList("Blocked", "Web"), titles());
	}
}

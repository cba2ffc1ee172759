/*
 * Checks the SDK's screens: the more-games list, the exit and pause house dialogs, and when the
 * pause promo appears. Views are found by text or by their click listener and clicked, and each
 * started intent is read back to see which store page, activity or process exit the click led to.
 * showHouse promotes a known app before building a dialog, so its buttons have a target.
 */
package com.core.libsdk12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.mobiless.studiog.AcLines;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

public class ScreensTest extends AppTestBase {

	private static AdIn.APP app(String title, String link) {
		AdIn.APP app = new AdIn.APP();
		app.title = title;
		app.link = link;
		return app;
	}

	@Test
	public void moreGamesListsTheAppsAndEachRowOpensItsStorePage() {
		startMain();
		AcLines.getGoAbs().viewShowMore();
		MOActivity more = Robolectric.buildActivity(MOActivity.class, nextStarted()).setup().get();
		ListView list = (ListView) find(more.getWindow().getDecorView(), view -> view instanceof ListView);
		assertEquals(4, list.getAdapter().getCount());
		// A ListView creates its rows only on layout, so it is measured and laid out before its
		// children are read.
		list.measure(480, 2000);
		list.layout(0, 0, 480, 2000);
		View row = list.getChildAt(1);
		assertTrue(findByText(row, "Bunny Jump") != null);

		row.performClick();
		assertEquals("market://details?id=com.example.bunnyjump", nextStarted().getDataString());
		findByText(list.getChildAt(2), "Download").performClick();
		assertEquals("market://details?id=com.example.carrotfarm", nextStarted().getDataString());
		// Row 3's app has an http link, which opens as it is rather than as a market link.
		ImageView icon = (ImageView) ((ViewGroup) list.getChildAt(3)).getChildAt(0);
		icon.performClick();
		assertEquals("https://example.com/forest-dash", nextStarted().getDataString());
	}

	@Test
	public void moreGamesShowsAtMostTwentyAndARecycledRowOpensItsOwnApp() {
		startMain();
		ArrayList<AdIn.APP> apps = new ArrayList<AdIn.APP>();
		for (int i = 0; i < 25; i++)
			apps.add(app("App " + i, "com.example.app" + i));
		MOActivity.AdapterItemList adapter = new MOActivity.AdapterItemList(main, apps);
		assertEquals(20, adapter.getCount());

		ListView parent = new ListView(main);
		View row = adapter.getView(0, null, parent);
		// Passing row as convertView reuses it and rebinds it to position 2.
		View recycled = adapter.getView(2, row, parent);
		assertTrue(recycled == row && findByText(row, "App 2") != null);
		// AdIn's list is filled with the same 25 apps, so the click on the recycled row must open
		// app 2, not app 0, which the row was first built for.
		adIn().getListApps().clear();
		adIn().getListApps().addAll(apps);
		row.performClick();
		assertEquals("market://details?id=com.example.app2", nextStarted().getDataString());
	}

	/** Promotes a known app, as AdIn does, and shows a dialog of that type. */
	private ExitAdHouse showHouse(AdHouseType type) {
		startMain();
		AdIn.APP promoted = app("Carrot Farm", "com.example.carrotfarm");
		promoted.icon = "assets://more/carrot_icon.png";
		adIn().saveAppPromote(promoted);
		ExitAdHouse house = new ExitAdHouse(main, type);
		house.show();
		advance(0);
		return house;
	}

	@Test
	public void exitDialogOpensTheAppTheGameMoreGamesAndQuits() {
		ExitAdHouse exit = showHouse(AdHouseType.ADHOUSE_EXIT);
		View root = exit.mDialog.getWindow().getDecorView();
		assertTrue(findByText(root, "Carrot Farm") != null);

		findByText(root, "Download For Free").performClick();
		assertEquals("market://details?id=com.example.carrotfarm", nextStarted().getDataString());
		findByText(root, "Rate").performClick();
		assertEquals("market://details?id=" + main.getPackageName(), nextStarted().getDataString());
		findByText(root, "More").performClick();
		assertEquals(MOActivity.class.getName(), nextStarted().getComponent().getClassName());
		findByText(root, "Quit").performClick();
		// Quit finishes Main and kills the process; Robolectric's ShadowProcess records the kill
		// instead of carrying it out.
		assertTrue(main.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void closingTheDialogDismissesItAndTakesTheNextPromotedApp() {
		ExitAdHouse exit = showHouse(AdHouseType.ADHOUSE_EXIT);
		// The close listener is fetched by reflection and matched on its view, and a new app is
		// promoted first, so the close must dismiss the dialog and pick that app up.
		Object close = field(exit, ExitAdHouse.class, "clickListenerClose");
		adIn().saveAppPromote(app("Bunny Jump", "com.example.bunnyjump"));

		find(exit.mDialog.getWindow().getDecorView(), view -> shadowOf(view).getOnClickListener() == close).performClick();
		assertFalse(exit.isShowAd() || exit.mDialog.isShowing());
		assertEquals("com.example.bunnyjump", exit.mApp.link);
	}

	@Test
	public void pauseDialogsDownloadNowOpensThePromotedApp() {
		ExitAdHouse pause = showHouse(AdHouseType.ADHOUSE_PAUSE);
		findByText(pause.mDialog.getWindow().getDecorView(), "Download Now").performClick();
		assertEquals("market://details?id=com.example.carrotfarm", nextStarted().getDataString());
	}

	@Test
	public void withNoPromotedAppTheDownloadButtonsDoNothing() {
		startMain();
		// Clearing the saved link leaves no promoted app, so neither dialog's download button
		// starts anything.
		adIn().saveValue("link", "");
		for (AdHouseType type : AdHouseType.values()) {
			ExitAdHouse house = new ExitAdHouse(main, type);
			house.show();
			advance(0);
			findByText(house.mDialog.getWindow().getDecorView(),
					type == AdHouseType.ADHOUSE_EXIT ? "Download For Free" : "Download Now").performClick();
		}
		assertNull(nextStarted());
	}

	@Test
	public void rotationReplacesTheDialogsLayout() {
		ExitAdHouse exit = showHouse(AdHouseType.ADHOUSE_EXIT);
		RuntimeEnvironment.setQualifiers("+land");
		exit.show();
		ViewGroup content = exit.mDialog.findViewById(android.R.id.content);
		// Showing again after the rotation leaves one child in the content view, so the landscape
		// layout replaces the portrait one.
		assertEquals(1, content.getChildCount());
		assertTrue(findByText(content, "You may like this game") != null);
	}

	@Test
	public void pausePromoShowsFourSecondsInOnlyOnceInstalledAnHourAndOnline() {
		startMain();
		advance(1000);
		// Right after start the pause promo is not there.
		assertNull(sdk().adHousePause);

		// Marking the app live since two hours ago, past the hour named in the method's name, lets
		// a new CORESDK show the pause dialog 4 s in.
		adIn().saveValue("liveapp", System.currentTimeMillis() - 2 * 60 * 60 * 1000L);
		CORESDK online = new CORESDK(main);
		advance(4000);
		assertEquals(AdHouseType.ADHOUSE_PAUSE, online.adHousePause.mAdHouseType);
		assertTrue(online.adHousePause.isShowAd());

		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, a new CORESDK shows no pause promo.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		CORESDK offline = new CORESDK(main);
		advance(4000);
		assertNull(offline.adHousePause);
	}
}

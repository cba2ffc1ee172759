package com.mobiless.studiog;

//----------------------------------------------------------------------------//
// GoAbs: what the game's engine scripts ask of the running activity
//----------------------------------------------------------------------------//

public interface GoAbs {

	/**
	 * AdCallsTest and ScreensTest make these calls through AcLines the way the engine does.
	 */
	void viewExit();

	void viewRate();

	void viewGamePause();

	void viewShowInteristitial();

	void viewShowBanner();

	void viewHideBanner();

	void viewShowMore();

	void viewShowAd(String type);

	void viewShowVideo();
}

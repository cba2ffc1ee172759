package com.core.libsdk12;

/**
 * AdVazuo's state; only an ad in AVIALABLE_SHOW may show.
 */
public class State {
	public static final int NONE = 0;
	/**
	 * AdVazuo.showAd resets this to NONE before each show.
	 */
	public static final int AVIALABLE_SHOW = 1;
}

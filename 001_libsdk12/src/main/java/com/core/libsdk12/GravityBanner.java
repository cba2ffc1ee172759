package com.core.libsdk12;

/**
 * Where CORESDK.showBanner places the banner on the screen.
 */
public enum GravityBanner {
	/**
	 * Order matters: AdCallsTest maps each ordinal to a Gravity value.
	 */
	BOOTOM_CENTER, BOOTOM_RIGHT, BOOTOM_LEFT, TOP_CENTER, TOP_RIGHT, TOP_LEFT
}

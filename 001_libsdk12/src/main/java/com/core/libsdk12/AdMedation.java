package com.core.libsdk12;

/**
 * The mediation type AdVazuo works in: 0 is the house ad, and nothing sets another yet.
 */
public class AdMedation {
	/**
	 * Never assigned in this class; tests change it by reflection.
	 */
	private int currentType = 0;

	public int getCurrentType() {
		return currentType;
	}
}

package com.core.libsdk12;

/**
 * The network AdVazuo shows its ad through; 0 is the house promo.
 */
public class Mode {
	/**
	 * Any other value, including the default 0, means the house promo.
	 */
	public static final int UNITY = 1;
	public static final int ADMOB = 2;
}

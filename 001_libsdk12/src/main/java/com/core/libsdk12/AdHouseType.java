package com.core.libsdk12;

/**
 * Which dialog an ExitAdHouse is: the exit question or the pause promo.
 */
public enum AdHouseType {
	/**
	 * AdVazuo only ever builds the ADHOUSE_PAUSE kind.
	 */
	ADHOUSE_EXIT, ADHOUSE_PAUSE
}

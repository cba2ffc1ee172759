package com.mobiless.studiog;

//----------------------------------------------------------------------------//
// AcLines: keeps the running activity's GoAbs for the game's engine scripts
//----------------------------------------------------------------------------//

public class AcLines {

	private static GoAbs goAbs;

	/**
	 * The last call wins; getGoAbs returns null until the first.
	 */
	public static void init(GoAbs abs) {
		goAbs = abs;
	}

	public static GoAbs getGoAbs() {
		return goAbs;
	}
}

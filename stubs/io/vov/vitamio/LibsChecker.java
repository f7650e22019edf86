/*
 * Stand-in for Vitamio's LibsChecker: the stand-in has no native libraries to unpack, so the
 * check always passes.
 */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	/**
	 * Vitamio's own check can return false and finish the activity; this never does.
	 */
	public static boolean checkVitamioLibs(Activity context) {
		return true;
	}
}

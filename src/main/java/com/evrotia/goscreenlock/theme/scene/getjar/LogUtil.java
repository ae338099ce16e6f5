/*
 * Writes info-level log lines only while AppConfig.logEnabled is set.
 */
package com.evrotia.goscreenlock.theme.scene.getjar;

import android.util.Log;

public final class LogUtil {

	public static void log(String tag, String msg) {
		if (AppConfig.logEnabled) {
			Log.i(tag, msg);
		}
	}
}

// Stand-in for the offer-wall SDK's logger.
package com.tapjoy.sdk.android.publisher;

import android.util.Log;

public final class x {

	public static void a(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void b(String tag, String msg) {
		Log.e(tag, msg);
	}
}

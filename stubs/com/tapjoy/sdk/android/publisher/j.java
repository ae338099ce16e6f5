// Stand-in for the offer-wall SDK's core (an ad service that can't be had here): no video offers.
package com.tapjoy.sdk.android.publisher;

public final class j {

	public static boolean k() {
		return false;
	}

	public static String g() {
		return "";
	}

	public static boolean j() {
		return false;
	}

	public static String f() {
		return "";
	}

	public static String h() {
		return "";
	}

	public static j a() {
		return null;
	}

	public void b() {
	}
}

/*
 * A Runnable that makes one call, access$2800, on the TJCOffersWebView it was given, and keeps no
 * other state.
 */
package com.tapjoy.sdk.android.publisher;

/** Applies the state that the offer callbacks flagged to the offer-wall screen. */
final class d implements Runnable {

	private final TJCOffersWebView activity;

	d(TJCOffersWebView activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		TJCOffersWebView.access$2800(activity);
	}
}

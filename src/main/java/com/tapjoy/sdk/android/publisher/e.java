/*
 * Captures four ints at construction. When run, it passes them to access$2400 with two -1 values
 * inserted before price, then feeds the result through TJCOffersWebView.e into access$2900.
 */
package com.tapjoy.sdk.android.publisher;

/** Builds the statistics record, encrypts it and posts it to the price server. */
final class e implements Runnable {

	private final TJCOffersWebView activity;
	private final int first;
	private final int second;
	private final int third;
	private final int price;

	e(TJCOffersWebView activity, int first, int second, int third, int price) {
		this.activity = activity;
		this.first = first;
		this.second = second;
		this.third = third;
		this.price = price;
	}

	@Override
	public final void run() {
		TJCOffersWebView.access$2900(TJCOffersWebView.e(TJCOffersWebView
				.access$2400(activity, first, second, third, -1, -1, price)));
	}
}

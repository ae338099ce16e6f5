/*
 * A WebViewClient for TJCOffersWebView that keeps the default page handling and adds one step when
 * a page finishes loading.
 */
package com.tapjoy.sdk.android.publisher;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Hides the offer wall's progress bar once a page has loaded. */
final class f extends WebViewClient {

	private final TJCOffersWebView activity;

	/**
	 * The byte argument is ignored and only selects this constructor.
	 */
	f(TJCOffersWebView activity, byte unused) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity.r != null) {
			activity.r.setVisibility(View.GONE);
		}
	}
}

// Stand-in for the offer-wall SDK's points-balance callbacks.
package com.tapjoy.sdk.android.publisher;

public interface y {
	void a(String currencyName, int pointTotal);

	void a(String error);
}

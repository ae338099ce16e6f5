// Stand-in for the offer-wall SDK's spend-result callbacks.
package com.tapjoy.sdk.android.publisher;

public interface z {
	void b(String currencyName, int pointTotal);

	void b(String error);
}

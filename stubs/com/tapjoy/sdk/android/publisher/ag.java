// Stand-in for the offer-wall SDK's earned-points callback.
package com.tapjoy.sdk.android.publisher;

public interface ag {
	void a(int amount);
}

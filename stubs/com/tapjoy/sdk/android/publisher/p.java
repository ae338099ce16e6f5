// Stand-in for the offer-wall SDK's video callbacks.
package com.tapjoy.sdk.android.publisher;

public interface p {
	void a();

	void b();

	void b(int error);
}

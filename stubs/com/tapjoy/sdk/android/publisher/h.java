// Stand-in for the offer-wall SDK's facade (an ad and billing service that can't be had here).
// It answers unpaid: the balance is 0 and a spend fails; only a test's own call sets a balance.
package com.tapjoy.sdk.android.publisher;

public final class h {

	private static final h INSTANCE = new h();
	private static int balance = 0;

	public static h a() {
		return INSTANCE;
	}

	/** Test hook: the points the stand-in holds. */
	public static void setBalance(int points) {
		balance = points;
	}

	public static void a(ag notifier) {
	}

	public static void a(p notifier) {
	}

	/** Asks for the points balance. */
	public static void a(y notifier) {
		notifier.a("coins", balance);
	}

	/** Spends points; fails when the balance is short. */
	public static void a(int amount, z notifier) {
		if (amount > balance) {
			notifier.b("Balance too low: " + balance + " of " + amount);
		} else {
			balance -= amount;
			notifier.b("coins", balance);
		}
	}
}

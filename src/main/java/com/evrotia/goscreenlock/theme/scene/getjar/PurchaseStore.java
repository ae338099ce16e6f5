/*
 * Persists purchase state in several SharedPreferences files: a pending rewards offer in "getjar",
 * the purchased flag in the package-named file, the latest transaction id, a gold count and a
 * paying status. isThemePaid instead reads paid entries from preferences of the package named in
 * THEMECHOOSER_CONTEXT. Every setter commits synchronously. Methods that test context return
 * false, null or 0 when it is null; the rewards methods do not test it.
 */
package com.evrotia.goscreenlock.theme.scene.getjar;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public final class PurchaseStore {

	private Context context;
	/**
	 * Read and written only inside lock, through setActive and isActive.
	 */
	private volatile boolean active = false;
	private Object lock = new Object();

	public PurchaseStore(Context context) {
		this.context = context;
	}

	protected final void setActive(boolean active) {
		synchronized (this.lock) {
			this.active = active;
		}
	}

	protected final boolean isActive() {
		synchronized (this.lock) {
			boolean active = this.active;
			return active;
		}
	}

	/**
	 * Writes all three keys together. key_show_rewards acts as the presence flag that
	 * getShowRewardsProdId checks.
	 */
	public final void setShowRewards(String prodId, int price) {
		SharedPreferences spf = context.getSharedPreferences(
				"getjar", Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = spf.edit();
		editor.putBoolean("key_show_rewards", true);
		editor.putString("key_show_rewards_prod_id", prodId);
		editor.putInt("key_show_rewards_price", price);
		editor.commit();

	}

	/**
	 * Removes all three keys, so afterwards getShowRewardsProdId gives null and
	 * getShowRewardsPrice gives 0.
	 */
	public final void clearShowRewards() {

		SharedPreferences spf = context.getSharedPreferences(
				"getjar", Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = spf.edit();
		editor.remove("key_show_rewards");
		editor.remove("key_show_rewards_prod_id");
		editor.remove("key_show_rewards_price");
		editor.commit();

	}

	/**
	 * Ignores the presence flag and returns 0 when no price is stored.
	 */
	public final int getShowRewardsPrice() {
		SharedPreferences spf = context.getSharedPreferences(
				"getjar", Context.MODE_WORLD_READABLE);
		return spf.getInt("key_show_rewards_price", 0);
	}

	/**
	 * Returns null when no offer is flagged, and "" when the flag is set but no id was stored.
	 */
	public final String getShowRewardsProdId() {

		SharedPreferences spf = context.getSharedPreferences(
				"getjar", Context.MODE_WORLD_READABLE);
		if (!spf.getBoolean("key_show_rewards", false)) {
			return null;
		} else {
			return spf.getString("key_show_rewards_prod_id", "");
		}
	}

	/**
	 * Uses the same file and key as GetjarManager.setPurchased(true).
	 */
	public final void setPurchased() {
		SharedPreferences spf = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = spf.edit();
		editor.putBoolean("purchased", true);
		editor.commit();
	}

	public final boolean setLatestTransactionId(String transactionId) {

		if (context != null) {
			SharedPreferences sPrefs = context.getSharedPreferences(
					"transaction", Context.MODE_WORLD_READABLE);
			SharedPreferences.Editor editor = sPrefs.edit();
			editor.putString("latesttransactionid", transactionId);
			editor.commit();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns "" when nothing is stored and null only for a null context, so callers can tell the
	 * two cases apart.
	 */
	public final String getLatestTransactionId() {
		if (context != null) {
			SharedPreferences sPrefs = context.getSharedPreferences(
					"transaction", Context.MODE_WORLD_READABLE);
			return sPrefs.getString("latesttransactionid", "");
		} else {
			return null;
		}
	}

	public final boolean setGoldNum(int goldNum) {
		if (context != null) {
			SharedPreferences sPrefs = context.getSharedPreferences(
					"gold_save", Context.MODE_WORLD_READABLE);
			SharedPreferences.Editor editor = sPrefs.edit();
			editor.putInt("gold_num", goldNum);
			editor.commit();
			return true;
		} else {
			return false;
		}
	}

	public final int getGoldNum() {
		if (context != null) {
			SharedPreferences sPrefs = context.getSharedPreferences(
					"gold_save", Context.MODE_WORLD_READABLE);
			return sPrefs.getInt("gold_num", 0);
		} else {
			return 0;
		}
	}

	/**
	 * Always stores 1; getPayingStatus reports 0 until this has run.
	 */
	public final boolean setPayingStatus() {

		if (context != null) {
			SharedPreferences sPref = context.getSharedPreferences(
					"paying_status", Context.MODE_WORLD_READABLE);
			SharedPreferences.Editor editor = sPref.edit();
			editor.putInt("paying_status_num", 1);
			editor.commit();
			return true;
		} else {
			return false;
		}
	}

	public final int getPayingStatus() {
		if (context != null) {
			SharedPreferences sPref = context.getSharedPreferences(
					"paying_status", Context.MODE_WORLD_READABLE);
			return sPref.getInt("paying_status_num", 0);
		} else {
			return 0;
		}
	}

	private static final String THEMECHOOSER_CONTEXT = "com.gau.go.launcherex";

	/**
	 * Each lookup key is the level name encrypted with productId as the key, so entries only match
	 * if they were written with the same productId. Level 1 is tried first, then level 2. Either
	 * hit counts as paid unless "is_not_inclue_locker" is present, which forces false. If the
	 * other package's context cannot be created, the result is false.
	 */
	public final boolean isThemePaid(String productId) {
		String levelOne = "theme_customer_level_1";
		String payment = null;
		String themePayMentKey = CipherUtil.encrypt(levelOne, productId);

		Context context2 = createContextForPackage(context,
				THEMECHOOSER_CONTEXT);
		SharedPreferences sharedPreferences = null;
		boolean isThemePurchased = false;
		if (context2 != null) {
			sharedPreferences = context2.getSharedPreferences(
					"theme_paid_status", Context.MODE_WORLD_READABLE);
			payment = sharedPreferences.getString(themePayMentKey, null);
			if (payment != null) {
				isThemePurchased = true;
			} else {
				String levelTwo = "theme_customer_level_2";
				String levelTwoKey = CipherUtil.encrypt(levelTwo, productId);
				payment = sharedPreferences.getString(levelTwoKey, null);
				if (payment != null) {
					isThemePurchased = true;
				}
			}

			if (isThemePurchased) {
	
				payment = sharedPreferences.getString("is_not_inclue_locker",
						null);

				if (payment != null) {
					isThemePurchased = false;
				}
			}
		}

		return isThemePurchased;
	}

	/**
	 * Returns null for a null context, an empty or null package name, or a package that is not
	 * found.
	 */
	private static Context createContextForPackage(Context context, String packageName) {
		Context packageContext = null;
		if (context != null && packageName != null && !"".equals(packageName)) {
			try {
				packageContext = context.createPackageContext(packageName,
						Context.CONTEXT_INCLUDE_CODE
								| Context.CONTEXT_IGNORE_SECURITY);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return packageContext;
	}
}

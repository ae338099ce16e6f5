/*
 * Builds a lowercase tag of language and country for the device, taking the country from the SIM
 * when it has one.
 */
package com.evrotia.goscreenlock.theme.scene.getjar;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public final class LocaleUtil {

	/** The language and country as "lang_country", e.g. "zh_cn"; the SIM's country comes first. */
	public static String getLanguage(Context context) {
		String country = null;
		// Any failure while reading the SIM, including a missing telephony service, falls back to
		// the locale's country.
		try {
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (manager != null) {
				country = manager.getSimCountryIso();
			}
		} catch (Throwable t) {
			country = null;
		}
		if (country == null || country.equals("")) {
			country = Locale.getDefault().getCountry();
		}
		// Lowercasing with Locale.US keeps the result independent of the device's case rules. For
		// example, a "de" locale with SIM country "AT" gives "de_at".
		return (Locale.getDefault().getLanguage() + "_" + country)
				.toLowerCase(Locale.US);
	}
}

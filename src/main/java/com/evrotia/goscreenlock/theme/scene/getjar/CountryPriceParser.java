/*
 * Collects country elements into a caller-supplied map from language attribute to integer price,
 * and stops at the closing countries tag. Returns true only when that tag is reached without an
 * exception. Either failure path returns false, and entries already added stay in the map.
 */
package com.evrotia.goscreenlock.theme.scene.getjar;

import android.util.Log;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public final class CountryPriceParser {

	public static boolean parseCountryPrices(
			XmlPullParser xmlPullParser, HashMap bean) {

		// Only the parser is checked. A null map throws on the first put, which the catch turns
		// into false.
		if (xmlPullParser == null) {
			Log.i("praseXml",
					"ThemeInfoPraser.praseXml xmlPullParser == null || bean == null");
			return false;
		} else {
			try {
				String countryName;
				int countryPrice;
				while (true) {
					// reaching the end without a closing countries tag fails
					if (xmlPullParser.next() == XmlPullParser.END_DOCUMENT) {
						return false;
					}

					String nodeName = xmlPullParser.getName();
					int nodeType = xmlPullParser.getEventType();

					if (nodeName != null) {
						if (nodeName.equals("country")
								&& nodeType == XmlPullParser.START_TAG) {
							countryName = xmlPullParser.getAttributeValue(
									null, "language");
							// A missing or non-numeric price attribute throws here, which ends the
							// whole parse with false.
							countryPrice = Integer.parseInt(xmlPullParser
									.getAttributeValue(null, "price"));
							// A repeated language replaces its earlier price; a missing language
							// attribute is stored under a null key.
							bean.put(countryName, countryPrice);
						} else if (nodeName.equals("countries")
								&& nodeType == XmlPullParser.END_TAG) {
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
	}

}

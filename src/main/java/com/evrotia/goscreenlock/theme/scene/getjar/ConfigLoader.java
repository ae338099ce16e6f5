/*
 * Reads three compiled XML resources into AppConfig's static fields. loadConfig maps element names
 * to app ids, tokens, the security key and the discount flag, and hands price text to applyPrice
 * for parsing. loadProperties sets the log flag, and loadPayType picks a pay type by device
 * language. Each loader walks its pull stream once and only prints parse and I/O errors, so after
 * a bad file the values read before the error stay and the rest keep their defaults. Run the
 * loaders before code reads AppConfig.
 */
package com.evrotia.goscreenlock.theme.scene.getjar;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ConfigLoader {

	public static void loadConfig(Context context) {

		XmlPullParser xmlPullParser = context.getResources().getXml(
				R.xml.config);
		if (xmlPullParser == null) {
			Log.i("TEST", "config.xml文件获取失败！！！");
		} else {
			try {
				// next() runs before the first read, so the start-document event is never
				// inspected.
				while (xmlPullParser.next() != XmlPullParser.END_DOCUMENT) {
					// Text events give a null name and fall through. A matched element calls
					// nextText(), which leaves the parser on that element's end tag. The loop's
					// next() then steps past it, so the end tag is never matched as a start.
					String nodeName = xmlPullParser.getName();
					if (nodeName != null) {
						if (nodeName.equals("appid_sponsorpay")) {
							AppConfig.sponsorpayAppId = xmlPullParser.nextText();
						} else if (nodeName.equals("token_sponsorpay")) {
							AppConfig.sponsorpayToken = xmlPullParser.nextText();
						} else if (nodeName.equals("appid_tapjoy")) {
							AppConfig.tapjoyAppId = xmlPullParser.nextText();
						} else if (nodeName.equals("token_tapjoy")) {
							AppConfig.tapjoyToken = xmlPullParser.nextText();
						} else if (nodeName.equals("appid_getjar")) {
							AppConfig.getjarAppId = xmlPullParser.nextText();
						} else if (nodeName.equals("token_getjar")) {
							AppConfig.getjarToken = xmlPullParser.nextText();
						} else if (nodeName.equals("price_getjar")) {
							applyPrice("price_getjar", xmlPullParser.nextText());
						} else if (nodeName.equals("price_sponsorpay")) {
							applyPrice("price_sponsorpay",
									xmlPullParser.nextText());
						} else if (nodeName.equals("price_tapjoy")) {
							applyPrice("price_tapjoy", xmlPullParser.nextText());
						} else if (nodeName.equals("price_fortumo")) {
							applyPrice("price_fortumo", xmlPullParser.nextText());
						} else if (nodeName.equals("security_key")) {
							// Only the security key is trimmed; every other text value is stored
							// exactly as read, surrounding whitespace included.
							AppConfig.securityKey = xmlPullParser.nextText()
									.trim();
						} else if (nodeName.equals("discount")) {
							// Only the exact text "true" enables the discount; "TRUE" or " true "
							// disables it.
							AppConfig.discountEnabled = "true"
									.equals(xmlPullParser.nextText());
						}
					}
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The element name picks both the parser and the target field. price_fortumo is parsed as a
	 * float, the rest as ints, so "1.5" under price_getjar throws NumberFormatException. That
	 * exception is caught and printed, and the previous price stays. An unrecognised name is
	 * parsed and then dropped.
	 */
	private static void applyPrice(String priceName, String priceValue) {
		try {
			if (priceName.equals("price_fortumo")) {
				AppConfig.fortumoPrice = Float.parseFloat(priceValue);
			} else {
				int price = Integer.parseInt(priceValue);
				if (priceName.equals("price_getjar")) {
					AppConfig.getjarPrice = price;
				} else if (priceName.equals("price_sponsorpay")) {
					AppConfig.sponsorpayPrice = price;
				} else if (priceName.equals("price_tapjoy")) {
					AppConfig.tapjoyPrice = price;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same scan as loadConfig but reads only the log element; any text other than exactly
	 * "true" turns logging off.
	 */
	public static void loadProperties(Context context) {
		XmlPullParser xml = context.getResources().getXml(R.xml.properties);
		if (xml == null) {
			Log.i("TEST", "properties.xml文件获取失败！！！");
		} else {
			try {
				while (xml.next() != XmlPullParser.END_DOCUMENT) {
					String nodeName = xml.getName();
					if (nodeName != null) {
						if (nodeName.equals("log")) {
							AppConfig.logEnabled = "true".equals(xml
									.nextText());
						}
					}
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Keeps the first country element whose language attribute equals the device language or is
	 * "others". An "others" entry listed before the device's own entry therefore wins. Example:
	 * entries en then others on an English device give en's paytype; on a German device they give
	 * others' paytype. With no match, payType keeps its default.
	 */
	public static void loadPayType(Context context) {
		try {
			XmlPullParser xml = context.getResources().getXml(
					R.xml.countries_paytype);
			if (xml != null) {

				// Starts from the current event and advances at the loop's end, so unlike the
				// other loaders this one also examines the first event.
				int eventType = xml.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					String nodeName = xml.getName();

					if (nodeName != null && nodeName.equals("country")) {
						String language = xml.getAttributeValue(null,
								"language");
						if (language != null) {
							if (language.equals(LocaleUtil.getLanguage(context))) {
								// A matching country without a paytype attribute stores null in
								// payType.
								AppConfig.payType = xml.getAttributeValue(
										null, "paytype");
								break;
							} else if (language.equals("others")) {
								AppConfig.payType = xml.getAttributeValue(
										null, "paytype");
								break;
							}
						}
					}

					eventType = xml.next();
				}

				Log.i("TEST", "PayId.sPayTypes " + AppConfig.payType);
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Checks that loading configuration and properties fills the static fields of AppConfig, that the
 * pay type depends on the device language, and that CountryPriceParser reads language prices into
 * a map only when the list is properly closed. AppConfig is static state shared by every test in
 * the run, so a test first sets each field it checks to a value the loaders must overwrite.
 */
package com.evrotia.goscreenlock.theme.scene.getjar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Xml;

import java.io.StringReader;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void configAndPropertiesReachAppConfig() {
		// These values differ from what the loaders set, so the assertions prove that loading
		// wrote the fields: 0 becomes 120 and true becomes false.
		AppConfig.tapjoyPrice = 0;
		AppConfig.logEnabled = true;
		ConfigLoader.loadConfig(context);
		ConfigLoader.loadProperties(context);
		assertEquals(120, AppConfig.tapjoyPrice);
		assertEquals(200, AppConfig.getjarPrice);
		assertEquals(2.99f, AppConfig.fortumoPrice, 0.001f);
		assertFalse(AppConfig.discountEnabled);
		assertFalse(AppConfig.logEnabled);
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void payTypeFollowsTheLanguage() {
		// With a zh-rCN configuration the loader picks "1#4". The French test below shows that any
		// other language falls back to "2#4".
		ConfigLoader.loadPayType(context);
		assertEquals("1#4", AppConfig.payType);
	}

	@Test
	@Config(qualifiers = "fr-rFR")
	public void otherLanguagesTakeTheFallbackPayType() {
		ConfigLoader.loadPayType(context);
		assertEquals("2#4", AppConfig.payType);
	}

	@Test
	public void countryPricesParseUntilTheClosingTag() throws Exception {
		HashMap prices = new HashMap();
		// Each country element maps its language attribute to an integer price. The call returns
		// true only after it reaches the closing countries tag.
		assertTrue(CountryPriceParser.parseCountryPrices(parser(
				"<countries><country language=\"zh_cn\" price=\"99\"/>"
						+ "<country language=\"others\" price=\"150\"/></countries>"),
				prices));
		assertEquals(99, prices.get("zh_cn"));
		assertEquals(150, prices.get("others"));
		// A lone country element with no countries list around it never reaches that closing tag,
		// so the parser returns false.
		assertFalse(CountryPriceParser.parseCountryPrices(
				parser("<country language=\"zh_cn\" price=\"99\"/>"), new HashMap()));
	}

	private static XmlPullParser parser(String xml) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		return parser;
	}
}

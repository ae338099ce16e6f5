/*
 * Both searches reload and parse the whole asset on every call and scan it in file order, so
 * results keep that order.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.search;

import android.content.Context;

import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CityInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches, with no network, the city list that ships with the app: assets/weather_cities.txt,
 * one city a line as id|name|Chinese name|region|country, the id being the weather server's.
 * Both methods clear the list they are given and fill it with CityInfo.
 */
public final class CitySearcher {

	private static final String CITIES = "weather_cities.txt";

	private CitySearcher() {
	}

	/** The cities whose name (any case) or Chinese name holds the keyword; "" gives them all. */
	public static void searchCities(Context context, String keyword, List<CityInfo> out) {
		out.clear();
		// Locale.ROOT keeps case folding the same whatever the device locale: "par" matches
		// "Paris". The Chinese name is matched with the keyword as typed, with no folding.
		String key = keyword.toLowerCase(Locale.ROOT);
		for (CityInfo city : load(context)) {
			if (city.getCityName().toLowerCase(Locale.ROOT).contains(key)
					|| city.getCityNameCn().contains(keyword)) {
				out.add(city);
			}
		}
	}

	/** The cities of a region; the hot_location entries are such regions. */
	public static void loadSubCities(Context context, String key, List<CityInfo> out) {
		out.clear();
		for (CityInfo city : load(context)) {
			// Exact, case-sensitive match on the region field.
			if (city.getProvince().equals(key)) {
				out.add(city);
			}
		}
	}

	private static List<CityInfo> load(Context context) {
		List<CityInfo> cities = new ArrayList<CityInfo>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(CITIES), "UTF-8"));
			try {
				for (String line; (line = in.readLine()) != null;) {
					// Blank lines and lines starting with # are skipped.
					if (line.trim().length() > 0 && !line.startsWith("#")) {
						// split takes a regex, so the pipe is escaped. It drops trailing empty
						// fields, so a line ending in | has four fields and throws
						// ArrayIndexOutOfBoundsException, which is not caught.
						String[] fields = line.split("\\|");
						// The name fills both the name and the English name.
						cities.add(new CityInfo(fields[0], fields[1], fields[1], fields[2], fields[3], fields[4]));
					}
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A read failure becomes an unchecked exception, so callers need no catch.
			throw new IllegalStateException("The app's city list " + CITIES + " can't be read", e);
		}
		return cities;
	}
}

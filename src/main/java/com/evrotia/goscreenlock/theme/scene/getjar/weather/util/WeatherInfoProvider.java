/*
 * Maps WeatherDataBean to and from tb_weather_info rows through a ContentResolver and the URIs of
 * DatabaseContentProvider. load reads the cursor's last row and rebuilds the forecast list from
 * the preview BLOB. save deletes first and then inserts.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Loads and saves the cached weather through DatabaseContentProvider; one row is kept.
 */
public class WeatherInfoProvider {

	private final ContentResolver resolver;

	public WeatherInfoProvider(Context context) {
		resolver = context.getContentResolver();
	}

	/** The cached weather, or null when nothing is cached. */
	public WeatherDataBean load() {
		// A null projection asks for all columns, which the getColumnIndex lookups below rely on.
		Cursor cursor = resolver.query(DatabaseContentProvider.weatherInfoUri, null, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// The cursor's last row is used; an empty result gives null.
			if (!cursor.moveToLast()) {
				return null;
			}
			WeatherDataBean bean = new WeatherDataBean();
			bean.setmCityId(cursor.getString(cursor.getColumnIndex("city_id")));
			bean.setmCityName(cursor.getString(cursor.getColumnIndex("city_name")));
			bean.setmWeatherType(cursor.getInt(cursor.getColumnIndex("type")));
			bean.setmWeatherCurrT(cursor.getFloat(cursor.getColumnIndex("curr")));
			bean.setmWeatherHighT(cursor.getFloat(cursor.getColumnIndex("high")));
			bean.setmWeatherLowT(cursor.getFloat(cursor.getColumnIndex("low")));
			bean.setmBuildTime(cursor.getLong(cursor.getColumnIndex("build_time")));
			byte[] preview = cursor.getBlob(cursor.getColumnIndex("preview"));
			// A null BLOB leaves the forecast list null, unlike the empty list that a decode
			// failure gives.
			if (preview != null) {
				bean.setWeatherPreByByteArray(preview);
			}
			return bean;
		} finally {
			cursor.close();
		}
	}

	public void save(WeatherDataBean bean) {
		ContentValues values = new ContentValues();
		values.put("city_id", bean.getmCityId());
		values.put("city_name", bean.getmCityName());
		values.put("type", bean.getmWeatherType());
		values.put("curr", bean.getmWeatherCurrT());
		values.put("high", bean.getmWeatherHighT());
		values.put("low", bean.getmWeatherLowT());
		values.put("build_time", bean.getmBuildTime());
		// A null forecast list stores a null BLOB, which load then leaves as no list.
		values.put("preview", bean.getWeatherPreByteArray());
		resolver.delete(DatabaseContentProvider.weatherInfoOneUri, null, null);
		resolver.insert(DatabaseContentProvider.weatherInfoZeroUri, values);
	}
}

/*
 * Opens or creates weather.db at version 1 and builds its single table the first time the database
 * is created.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The weather cache database: table tb_weather_info holds the last weather fetched.
 */
final class DatabaseHelper extends SQLiteOpenHelper {

	DatabaseHelper(Context context) {
		super(context, "weather.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The columns mirror WeatherDataBean: type, the temperatures as REAL, build_time as a
		// long, and preview holding the serialized forecast list bytes.
		db.execSQL("CREATE TABLE tb_weather_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, city_id TEXT,"
				+ " city_name TEXT, type INTEGER, curr REAL, high REAL, low REAL, build_time INTEGER,"
				+ " preview BLOB)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

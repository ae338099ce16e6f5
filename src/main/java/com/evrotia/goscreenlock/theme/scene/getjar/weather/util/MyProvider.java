/*
 * Presents stored settings as a one-row table kept in a private SharedPreferences file rather than
 * a database. Query reads nine string values into a single-row MatrixCursor, and insert writes
 * supplied values back to the same file. The URI, selection and sort arguments are ignored, so
 * every query returns the same row.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class MyProvider extends ContentProvider {

	public static final Uri contentUri = Uri.parse("content://com.evrotia.goscreenlock.theme.scene.getjar.util.myprovider");
	/**
	 * Order matters: query fills its row by position, so each value must sit at the same index as
	 * its column.
	 */
	public static final String[] columns = { "f_tscale",
	"f_location"
			, "f_location_lasttime", "f_cityId", "f_cityName", "f_countryName"
			, "f_stateName", "f_timeZone", "f_isManToAuto" };
	private final String prefsName = "com.evrotia.goscreenlock.theme.scene.getjar.themedate";

	public MyProvider() {
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

		// With nothing stored, the row is "0", "1", "0", five nulls, then "0".
		SharedPreferences sharedPreferences = getContext().getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);

		// Each column is stored in the preferences under "<column>_key"
		String[] values = { sharedPreferences.getString(columns[0] + "_key", "0"),
				sharedPreferences.getString(columns[1] + "_key", "1"),
				sharedPreferences.getString(columns[2] + "_key", "0"),
				sharedPreferences.getString(columns[3] + "_key", null),
				sharedPreferences.getString(columns[4] + "_key", null),
				sharedPreferences.getString(columns[5] + "_key", null),
				sharedPreferences.getString(columns[6] + "_key", null),
				sharedPreferences.getString(columns[7] + "_key", null),
				sharedPreferences.getString(columns[8] + "_key", "0") };
		MatrixCursor matrixCursor = new MatrixCursor(columns);
		matrixCursor.addRow(values);
		return matrixCursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SharedPreferences preferences = getContext().getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// Only keys named in columns are copied; a null or missing value leaves the stored value
		// unchanged, and a non-String value throws ClassCastException.
		for (String key : columns) {
			if (values.get(key) != null) {
				editor.putString(key + "_key", (String) values.get(key));
			}
		}
		// Commit writes synchronously, so a following query sees the new values; null is returned
		// either way.
		editor.commit();
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}

/*
 * Exposes the SQLite table tb_weather_info through three URIs: the base path serves queries, the
 * /0 path accepts inserts and the /1 path accepts deletes. A single database handle is opened in
 * onCreate and shared by query, insert and delete. If opening fails, the handle stays null and
 * those methods do nothing: query returns null, insert returns null and delete returns 0. Update
 * and getType do nothing.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class DatabaseContentProvider extends ContentProvider {

	/**
	 * Maps each URI path to one of the three codes below, so each operation accepts only its own
	 * path.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	private static final int tb_weather_info = 100;
	private static final int tb_weather_info_sid = 101;
	private static final int tb_weather_info_sid_del = 102;
	private static final String table_weather_info = "tb_weather_info";
	/**
	 * These public URIs match the matcher patterns one for one, so callers can pass them straight
	 * to a resolver.
	 */
	public static final Uri weatherInfoUri;
	public static final Uri weatherInfoZeroUri;
	public static final Uri weatherInfoOneUri;
	static {
		// Query URI
		uriMatcher.addURI("com.evrotia.goscreenlock.theme.scene.getjar.weather.util.provider", "tb_weather_info", tb_weather_info);
		// Insert URI
		uriMatcher.addURI("com.evrotia.goscreenlock.theme.scene.getjar.weather.util.provider", "tb_weather_info/0", tb_weather_info_sid);
		// Delete URI
		uriMatcher.addURI("com.evrotia.goscreenlock.theme.scene.getjar.weather.util.provider", "tb_weather_info/1", tb_weather_info_sid_del);

		weatherInfoUri = Uri.parse("content://com.evrotia.goscreenlock.theme.scene.getjar.weather.util.provider/tb_weather_info");
		weatherInfoZeroUri = Uri.parse("content://com.evrotia.goscreenlock.theme.scene.getjar.weather.util.provider/tb_weather_info/0");
		weatherInfoOneUri = Uri.parse("content://com.evrotia.goscreenlock.theme.scene.getjar.weather.util.provider/tb_weather_info/1");
	}
	private DatabaseHelper dbHelper = null;
	private SQLiteDatabase database = null;

	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(getContext());
		try {
			// If this throws, database stays null; every operation checks for null before use.
			database = dbHelper.getReadableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reports success even when the database could not be opened.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		// Only the base path is answered; passing the /0 or /1 URI yields a null cursor.
		switch (uriMatcher.match(uri)) {
			case tb_weather_info:
				if (database != null) {
					cursor = database.query(table_weather_info, projection, selection, selectionArgs, null, null, sortOrder);
				}
				break;
			default:
				break;
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (uri == null || values == null) {
			return null;
		}
		// A non-matching URI skips the write but still returns the given URI, and the row id from
		// insert is discarded, so the result does not confirm a write.
		switch (uriMatcher.match(uri)) {
			case tb_weather_info_sid:
				if (database == null) {
					return null;
				}
				database.insert(table_weather_info, null, values);
				break;
		}
		return uri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count_del = 0;
		switch (uriMatcher.match(uri)) {
			case tb_weather_info_sid_del:
				// A null selection deletes every row in the table.
				if (database != null)
					count_del = database.delete(table_weather_info, selection, selectionArgs);
				break;
		}
		return count_del;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}

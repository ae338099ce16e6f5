/*
 * Exposes a single row of theme settings, kept in a private SharedPreferences file, through a
 * ContentProvider, so other processes and the static helpers share it. insert merges non-empty
 * string values into the file, and query always returns all seven columns as one row with
 * defaults. delete, update and getType do nothing. The uri argument is never examined, so every
 * uri under the authority reaches the same row. setBackgroundIndex also notifies registered
 * listeners.
 */
package com.evrotia.goscreenlock.theme.scene.getjar;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ThemeSetProvider extends ContentProvider {

	/**
	 * A static, unsynchronised list shared by all callers. A listener stays until clearListeners
	 * runs, and one added twice is notified twice.
	 */
	private static List<BackgroundChangeListener> listeners = new ArrayList<BackgroundChangeListener>();

	public static void addListener(BackgroundChangeListener listener) {
		listeners.add(listener);
	}

	public static void clearListeners() {
		listeners.clear();
	}

	public static final String AUTHORITY = "com.evrotia.goscreenlock.theme.scene.getjar.extdata";

	private static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	private static final int PIC = 0;

	public static final Uri contentUri = Uri.parse("content://" + AUTHORITY);
	static {
		uriMatcher.addURI(AUTHORITY, "t_pic", PIC);
	}
	/**
	 * Helpers read the row by position, so this order matters: index 3 is first_in, 4 is style, 6
	 * is background.
	 */
	private static final String[] columns = new String[] { "f_folderpath",
			"f_currpicpath", "show_weather", "first_in", "style", "bottom",
			"background" };

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	/**
	 * Every value must be a String, or the cast throws ClassCastException. Absent or empty values
	 * leave the stored value unchanged, so insert can never clear a column. Returns null rather
	 * than a row uri, and sends no change notification.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {

		SharedPreferences sp = getContext().getApplicationContext()
				.getSharedPreferences(AUTHORITY + ".themedate",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		String f_folderpath = (String) values.get("f_folderpath");
		if (f_folderpath != null && !f_folderpath.equals("")) {
			editor.putString("f_folderpath", f_folderpath);
		}

		String f_currpicpath = (String) values.get("f_currpicpath");
		if (f_currpicpath != null && !f_currpicpath.equals("")) {
			editor.putString("f_currpicpath", f_currpicpath);
		}

		String show_weather = (String) values.get("show_weather");
		if (show_weather != null && !show_weather.equals("")) {
			editor.putString("show_weather", show_weather);
		}

		String first_in = (String) values.get("first_in");
		if (first_in != null && !first_in.equals("")) {
			editor.putString("first_in", first_in);
		}

		String style = (String) values.get("style");
		if (style != null && !style.equals("")) {
			editor.putString("style", style);
		}

		String bottom = (String) values.get("bottom");
		if (bottom != null && !bottom.equals("")) {
			editor.putString("bottom", bottom);
		}

		String background = (String) values.get("background");
		if (background != null && !background.equals("")) {
			editor.putString("background", background);
		}

		editor.commit();
		return null;
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	/**
	 * Projection, selection and sort order are ignored, and exactly one row is always returned.
	 * Missing values default to "" for the folder path, "true" for show_weather and "0" for the
	 * rest.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SharedPreferences sp = getContext().getApplicationContext()
				.getSharedPreferences(AUTHORITY + ".themedate",
						Context.MODE_PRIVATE);
		String f_folderpath = sp.getString("f_folderpath", "");
		String f_currpicpath = sp.getString("f_currpicpath", "0");
		String show_weather = sp.getString("show_weather", "true");
		String first_in = sp.getString("first_in", "0");
		String style = sp.getString("style", "0");
		String bottom = sp.getString("bottom", "0");
		String background = sp.getString("background", "0");
		Object[] retCols = { f_folderpath, f_currpicpath, show_weather,
				first_in, style, bottom, background };
		MatrixCursor retCursor = new MatrixCursor(columns);
		retCursor.addRow(retCols);
		return retCursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

	/**
	 * Stores "2", which isFirstIn counts as already seen.
	 */
	public static void markFirstInShown(Context context) {
		ContentValues values = new ContentValues();
		values.put("first_in", "2");
		context.getContentResolver()
				.insert(ThemeSetProvider.contentUri, values);
	}

	/**
	 * True while the stored first_in is below 2, which includes the default "0". Non-numeric text
	 * throws NumberFormatException.
	 */
	public static boolean isFirstIn(Context context) {
		Cursor cursor = context.getContentResolver().query(contentUri, null,
				null, null, null);
		if (cursor == null || cursor.getCount() <= 0) {
			return false;
		}
		cursor.moveToFirst();
		int firstIn = Integer.parseInt(cursor.getString(3));
		cursor.close();
		if (firstIn < 2) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Writes and notifies only when the style changes. Example: current 0 and num 2 store "2" and
	 * call every listener on the caller's thread; num 0 does nothing.
	 */
	public static void setBackgroundIndex(Context context, int num) {
		int index = getBackgroundIndex(context);
		Log.e("dly", "ThemeSetProvier  getBackgroundIndex current: " + index);
		Log.e("dly", "ThemeSetProvier  setBackgroundIndex index: " + num);
		if (index != num) {
			ContentValues values = new ContentValues();
			values.put("style", "" + num);
			context.getContentResolver().insert(contentUri, values);
			for (BackgroundChangeListener listener : listeners) {
				listener.onBackgroundChanged();
			}
		}
	}

	/**
	 * Returns 1 only when no row comes back. Because query always supplies a row with default "0",
	 * a fresh install yields 0.
	 */
	public static int getBackgroundIndex(Context context) {
		int index = 1;
		Cursor cursor = context.getContentResolver().query(
				ThemeSetProvider.contentUri, null, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			index = Integer.parseInt(cursor.getString(4));
			cursor.close();
		}
		return index;
	}

	/**
	 * Forces background to 3 and skips the write when it already is 3. The local default of 1
	 * applies only when no row comes back.
	 */
	public static void setBackground(Context context) {
		int background = 1;
		Cursor cursor = context.getContentResolver().query(
				ThemeSetProvider.contentUri, null, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			background = Integer.parseInt(cursor.getString(6));
			cursor.close();
		}
		if (3 != background) {
			ContentValues values = new ContentValues();
			values.put("background", String.valueOf(3));
			context.getContentResolver().insert(contentUri, values);
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

}

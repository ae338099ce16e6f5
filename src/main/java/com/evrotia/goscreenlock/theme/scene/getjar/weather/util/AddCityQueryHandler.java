/*
 * Gets AsyncQueryHandler's callbacks on the thread that made it and drives AddCityActivity's
 * progress dialog and toasts. The exists query closes progress only when the city is found, the
 * query fails or no cursor comes. A finished insert names the city and finishes the activity.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.scene.getjar.R;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CityInfo;

/**
 * Handles the city-exists query and the insert of a picked city.
 */
final class AddCityQueryHandler extends AsyncQueryHandler {

	final AddCityActivity activity;

	public AddCityQueryHandler(AddCityActivity addCityActivity, ContentResolver cr) {
		super(cr);
		activity = addCityActivity;
	}

	@Override
	protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
		super.onQueryComplete(token, cookie, cursor);
		// Only token 5 is handled; its cookie is not read.
		switch (token) {
			case 5: {
				// A matching row means the city is already saved: a toast shows and progress
				// closes. The cursor is closed on every path.
				try {
					if (cursor != null) {
						// An empty cursor shows no toast and leaves the dialog open.
						if (cursor.getCount() > 0) {
							Toast.makeText(activity, R.string.cityexists, Toast.LENGTH_SHORT).show();
							activity.progressDialog.dismiss();
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					activity.progressDialog.dismiss();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				// A null cursor also closes progress.
				if (cursor == null) {
					activity.progressDialog.dismiss();
				}
				break;
			}
		}
	}

	@Override
	protected final void onInsertComplete(int token, Object cookie, Uri uri) {
		super.onInsertComplete(token, cookie, uri);
		// The insert cookie must be the CityInfo that was added; the activity finishes after the
		// toast.
		activity.progressDialog.dismiss();
		// A cookie that is not a CityInfo throws ClassCastException here, after progress has
		// already closed.
		CityInfo city = (CityInfo) cookie;
		String added = activity.getString(R.string.add_city_successfully, city.getCityName());
		Toast.makeText(activity, added, Toast.LENGTH_SHORT).show();
		activity.finish();
	}
}

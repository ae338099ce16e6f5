/*
 * Stored as a recycled row's tag, so getView looks up the title and arrow views only once per
 * inflated row.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's title and arrow views for PagedCityListAdapter.
 */
final class CityViewHolder {

	final AddCityActivity activity;
	TextView title;
	ImageView more;

	CityViewHolder(AddCityActivity activity) {
		this.activity = activity;
	}
}

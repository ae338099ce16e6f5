/*
 * Caches one search result row's title and more views; the adapter stores it as the row's tag.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.widget.ImageView;
import android.widget.TextView;

final class ChinaCityViewHolder {

	final AddChinaCityActivity activity;
	TextView title;
	ImageView more;

	ChinaCityViewHolder(AddChinaCityActivity activity) {
		this.activity = activity;
	}
}

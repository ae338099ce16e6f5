/*
 * Feeds a grid of city names with one cell for each entry in the activity's grid list. It inflates
 * a cell layout and reuses recycled cells.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.scene.getjar.R;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CityInfo;

/**
 * Grid over activity.gridCities, read fresh on every call, so list changes show after
 * notifyDataSetChanged.
 */
final class CityGridAdapter extends BaseAdapter {

	final AddChinaCityActivity activity;

	private CityGridAdapter(AddChinaCityActivity activity) {
		this.activity = activity;
	}

	CityGridAdapter(AddChinaCityActivity activity, byte flag) {
		this(activity);
	}

	@Override
	public final int getCount() {
		// A null list counts as zero cells.
		return activity.gridCities != null ? activity.gridCities.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View contentView, ViewGroup parent) {
		View retval = null;
		// With a null or empty list no cell is built and null is returned; getCount reports zero
		// in that case.
		if (activity.gridCities != null && activity.gridCities.size() > 0) {
			if (contentView == null) {
				contentView = activity.inflater.inflate(R.layout.weather_grid_city_item,
						parent, false);
				TextView textview = (TextView) contentView.findViewById(R.id.text);
				// The text view is kept as the tag, so recycled cells skip findViewById.
				contentView.setTag(textview);
			}
			TextView textView = (TextView) contentView.getTag();
			// Position indexes the list directly, so it must be below the size that getCount
			// returned.
			CityInfo city = activity.gridCities.get(position);
			textView.setText(city.getCityName());
			retval = contentView;
		}
		return retval;
	}
}

/*
 * Backs AddChinaCityActivity's city list by reading activity.listCities on every call rather than
 * copying it. getCount, isEnabled and getView each branch the same three ways (null, empty,
 * filled). They must stay in step, or the list would ask for rows that getView cannot build.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.scene.getjar.R;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CityInfo;

/**
 * List over activity.listCities. A null list shows nothing, and an empty list shows one
 * disabled "try again" row.
 */
final class LocalCityListAdapter extends BaseAdapter {

	/**
	 * Read for listCities, the inflater and strings; held strongly.
	 */
	final AddChinaCityActivity activity;

	private LocalCityListAdapter(AddChinaCityActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored and only selects this constructor.
	 */
	LocalCityListAdapter(AddChinaCityActivity activity, byte flag) {
		this(activity);
	}

	@Override
	public final int getCount() {
		// null gives 0 rows, empty gives 1 placeholder row, otherwise one row per city.
		return activity.listCities != null ? activity.listCities.size() > 0 ? activity.listCities.size()
				: 1
				: 0;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself, not a CityInfo.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final boolean isEnabled(int position) {
		// Rows are clickable only when real results exist, so the placeholder cannot be picked.
		return activity.listCities != null && activity.listCities.size() > 0;
	}

	@Override
	public final View getView(int position, View contentView, ViewGroup parent) {
		View retval = null;
		if (activity.listCities != null && activity.listCities.size() > 0) {
			if (contentView == null) {
				// Inflated against the parent but not attached (false), so the list view adds the
				// row itself.
				contentView = activity.inflater.inflate(
						R.layout.weather_china_list_city_item, parent, false);
			}
			CityInfo city = activity.listCities.get(position);
			TextView title = (TextView) contentView.findViewById(R.id.addcity_list_item_title);
			ImageView more = (ImageView) contentView.findViewById(R.id.addcity_list_item_more);
			// Text after the first ", " is grayed, e.g. "Beijing, China" has ", " at index 7, so
			// the span starts at 9 and grays "China". A name without ", " is not grayed.
			int index = city.getDisplayName().indexOf(", ");
			SpannableStringBuilder ssb = new SpannableStringBuilder(city.getDisplayName());
			if (index >= 0) {
				// SPAN_EXCLUSIVE_INCLUSIVE makes text appended at the end inherit the gray as
				// well.
				ssb.setSpan(new ForegroundColorSpan(Color.GRAY), index + 2, city.getDisplayName().length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			title.setText(ssb);
			// The arrow view exists in the row layout, so it is hidden for city rows too.
			more.setVisibility(View.GONE);
			retval = contentView;
		} else if (activity.listCities != null && activity.listCities.size() == 0) {
			if (contentView == null) {
				contentView = activity.inflater.inflate(
						R.layout.weather_addcity_list_item_layout, parent, false);
			}
			TextView title = (TextView) contentView.findViewById(R.id.addcity_list_item_title);
			ImageView more = (ImageView) contentView.findViewById(R.id.addcity_list_item_more);
			String none = activity.getString(R.string.none_try_search_again);
			SpannableStringBuilder ssb = new SpannableStringBuilder(none);
			ssb.setSpan(new ForegroundColorSpan(Color.GRAY), 0, none.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			title.setText(ssb);
			more.setVisibility(View.GONE);
			retval = contentView;
		}
		return retval;
	}
}

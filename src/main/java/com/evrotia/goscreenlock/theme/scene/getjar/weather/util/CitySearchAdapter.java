/*
 * Lists search result names from the activity's online list. It adds a previous page row at the
 * top and a next page row at the bottom when the current result has those pages. Both the count
 * and the row binding read the activity's fields on each call.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.scene.getjar.R;

/**
 * Search result list with optional previous and next page rows.
 */
final class CitySearchAdapter extends BaseAdapter {

	final AddChinaCityActivity activity;

	private CitySearchAdapter(AddChinaCityActivity activity) {
		this.activity = activity;
	}

	CitySearchAdapter(AddChinaCityActivity activity, byte flag) {
		this(activity);
	}

	@Override
	public final int getCount() {
		int count = activity.onlineCities.size();
		// Page rows are added only when there is a result and at least one name, so an empty list
		// gives zero rows.
		if (activity.searchResult != null && activity.onlineCities.size() != 0) {
			if (activity.searchResult.hasNextPage()) {
				count += 1;
			}
			if (activity.searchResult.getPreviousPage() != null) {
				count += 1;
			}

		}
		return count;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View contentView, ViewGroup group) {
		ChinaCityViewHolder holder;
		if (contentView == null) {
			contentView = activity.inflater.inflate(R.layout.weather_addcity_list_item_layout,
					group, false);
			holder = new ChinaCityViewHolder(activity);
			holder.title = (TextView) contentView.findViewById(R.id.addcity_list_item_title);
			holder.more = (ImageView) contentView.findViewById(R.id.addcity_list_item_more);
			contentView.setTag(holder);
		} else {
			holder = (ChinaCityViewHolder) contentView.getTag();
		}

		// Recycled rows may carry another row's text and gravity, so each bind resets the more
		// view, the text and the gravity.
		holder.more.setVisibility(View.GONE);
		if (activity.searchResult != null && activity.searchResult.getPreviousPage() != null) {
			// With a previous page, row 0 is that page's label and later positions shift down by
			// one. Example: three names with both pages give five rows; position 4 becomes 3,
			// which equals the size, so it shows the next page label.
			if (position != 0) {
				position--;
			} else {
				holder.title.setText(R.string.previous_page);
				holder.title.setGravity(Gravity.CENTER);
				return contentView;
			}
		}
		if (position >= 0 && position < activity.onlineCities.size()) {
			holder.title.setText(activity.onlineCities.get(position));
			holder.title.setGravity(Gravity.CENTER_VERTICAL);
		} else if (position == activity.onlineCities.size() && activity.onlineCities.size() != 0) {
			holder.title.setText(R.string.next_page);
			holder.title.setGravity(Gravity.CENTER);
		}
		return contentView;
	}
}

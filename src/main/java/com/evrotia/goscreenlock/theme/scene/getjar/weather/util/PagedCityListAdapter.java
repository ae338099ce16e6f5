/*
 * Feeds AddCityActivity's search result list from activity.listItems and activity.searchResult,
 * both read live on every call. getCount adds one row for each page link. getView maps a position
 * to the previous-page row, an item row or the next-page row, so the two methods must agree on
 * that layout.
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
 * Lists activity.listItems with optional previous and next page rows around them.
 */
final class PagedCityListAdapter extends BaseAdapter {

	final AddCityActivity activity;

	private PagedCityListAdapter(AddCityActivity addCityActivity) {
		activity = addCityActivity;
	}

	/**
	 * The byte argument is ignored and only selects this constructor.
	 */
	PagedCityListAdapter(AddCityActivity addCityActivity, byte flag) {
		this(addCityActivity);
	}

	@Override
	public final int getCount() {
		int count = activity.listItems.size();
		// Page rows count only when items exist, e.g. 5 items with only a next page give 6 rows.
		if (activity.searchResult != null && activity.listItems.size() != 0) {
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
		return activity.listItems != null ? activity.listItems.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View contentView, ViewGroup group) {
		CityViewHolder holder;
		if (contentView == null) {
			contentView = activity.inflater.inflate(R.layout.weather_addcity_list_item_layout,
					group, false);
			holder = new CityViewHolder(activity);
			holder.title = (TextView) contentView.findViewById(R.id.addcity_list_item_title);
			holder.more = (ImageView) contentView.findViewById(R.id.addcity_list_item_more);
			contentView.setTag(holder);
		} else {
			// Every row inflated here carries a CityViewHolder tag, so the cast holds for views
			// this adapter created.
			holder = (CityViewHolder) contentView.getTag();
		}

		// Recycled rows may have shown any row kind, so text and gravity are set on every path.
		holder.more.setVisibility(View.GONE);
		// Row 0 is the previous-page link; other positions shift down one to index listItems.
		if (activity.searchResult != null && activity.searchResult.getPreviousPage() != null) {
			if (position != 0) {
				position--;
			} else {
				holder.title.setText(R.string.previous_page);
				holder.title.setGravity(Gravity.CENTER);
				return contentView;
			}
		}
		// Example: with a previous page, 5 items and a next page, getCount gives 7 rows. Position
		// 6 is shifted to 5, which equals the size, so that row shows the next-page link.
		if (position >= 0 && position < activity.listItems.size()) {
			holder.title.setText(activity.listItems.get(position));
			holder.title.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		} else if (position == activity.listItems.size() && activity.listItems.size() != 0) {
			holder.title.setText(R.string.next_page);
			holder.title.setGravity(Gravity.CENTER);
		}
		return contentView;
	}

}

/*
 * Main-thread handler that applies city-search outcomes to the add-city screen. It holds the
 * activity weakly and drops messages once the activity is collected. Any message first closes the
 * progress dialog. The what code then selects a no-network or server-error toast, a refreshed
 * result list, or showing the search tips.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.scene.getjar.R;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CitySearchResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 搜索城市结果消息处理器
 */

final class SearchResultHandler extends Handler {

	WeakReference<AddCityActivity> activityRef;

	SearchResultHandler(AddCityActivity activity) {
		this.activityRef = new WeakReference(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		final AddCityActivity activity = this.activityRef.get();
		if (activity == null) {
			return;
		}

		// The destroyed check keeps dismiss from running against a torn-down window.
		if (!activity.destroyed && activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}

		switch (msg.what) {
			case 4 : {
				Toast.makeText(activity, R.string.addcity_search_no_network,
						Toast.LENGTH_SHORT).show();
				activity.setSearchTipsVisible(false);
				break;
			}
			case 1 : {
				Toast.makeText(activity,
						R.string.addcity_search_server_error,
						Toast.LENGTH_SHORT).show();
				activity.setSearchTipsVisible(false);
				break;
			}
			case 2 : {
				// The list is cleared before the new result's display names are copied in, so
				// listItems matches getCities() in order when the adapter is notified.
				activity.showingSearchResults = true;
				activity.searchResult = null;
				activity.listItems.clear();
				activity.searchResult = (CitySearchResult) msg.obj;
				ArrayList<CityInfo> cities = activity.searchResult
						.getCities();
				for (CityInfo city : cities) {
					activity.listItems.add(city.getDisplayName());
				}

				activity.setSearchTipsVisible(false);
				activity.cityAdapter.notifyDataSetChanged();
				// Scrolls to the first row only when there is one to select.
				if (!activity.searchResult.isEmpty()) {
					activity.cityList.setSelection(0);
				}

				break;
			}
			case 3 : {
				activity.setSearchTipsVisible(true);
				break;
			}

		}
		super.handleMessage(msg);
	}
}

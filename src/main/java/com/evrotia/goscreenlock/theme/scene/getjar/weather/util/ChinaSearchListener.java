/*
 * Turns city search outcomes into message codes on the activity's search handler: 1 for a server
 * error, 2 for results, 3 for nothing found and 4 for no network. The handler does the UI work, so
 * these callbacks only post messages.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.os.Message;

import com.evrotia.goscreenlock.theme.scene.getjar.weather.search.CitySearchListener;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CitySearchResult;

final class ChinaSearchListener implements CitySearchListener {

	final AddChinaCityActivity activity;

	ChinaSearchListener(AddChinaCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSearchResult(CitySearchResult result) {
		// An empty city list is reported as code 3, the same as onNoResult.
		if (!result.getCities().isEmpty()) {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = result;
			activity.searchHandler
					.sendMessage(msg);
		} else {
			activity.searchHandler
					.sendEmptyMessage(3);
		}
	}

	@Override
	public final void onNoNetwork() {
		activity.searchHandler
				.sendEmptyMessage(4);

	}

	@Override
	public final void onServerError() {
		activity.searchHandler
				.sendEmptyMessage(1);
	}

	@Override
	public final void onNoResult() {
		activity.searchHandler
				.sendEmptyMessage(3);
	}

}

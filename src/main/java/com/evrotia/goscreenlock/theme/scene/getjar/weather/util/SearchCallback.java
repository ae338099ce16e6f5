/*
 * Posts city search outcomes to AddCityActivity's result handler as codes: 1 for a server error, 2
 * for results with the result object, 3 for nothing found and 4 for no network.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.os.Message;

import com.evrotia.goscreenlock.theme.scene.getjar.weather.search.CitySearchListener;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CitySearchResult;

final class SearchCallback implements CitySearchListener {

	final AddCityActivity activity;

	SearchCallback(AddCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onNoNetwork() {
		activity.resultHandler.sendEmptyMessage(4);
	}

	@Override
	public final void onSearchResult(CitySearchResult result) {
		// A result with no cities is sent as code 3, the same as onNoResult, so the handler never
		// receives an empty result.
		if (!result.getCities().isEmpty()) {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = result;
			activity.resultHandler.sendMessage(msg);
		} else {
			activity.resultHandler.sendEmptyMessage(3);
		}

	}

	@Override
	public final void onServerError() {
		activity.resultHandler.sendEmptyMessage(1);
	}

	@Override
	public final void onNoResult() {
		activity.resultHandler.sendEmptyMessage(3);
	}
}

package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.location.Location;
import android.os.Message;

import com.evrotia.goscreenlock.theme.scene.getjar.weather.location.CityLocateListener;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CityInfo;

/**
 * Relays location outcomes to the activity; the previous stage and the stage are passed back
 * unchanged on every new request.
 */
final class ChinaLocateCallback implements CityLocateListener {
	final int prevStage;
	final int stage;
	final AddChinaCityActivity activity;

	ChinaLocateCallback(AddChinaCityActivity activity, int prevStage, int stage) {
		this.activity = activity;
		this.prevStage = prevStage;
		this.stage = stage;
	}

	@Override
	public final void onLocateFailed(int errorCode) {
		// Failure code 3 (timeout) ends locating and posts message 2, the timeout toast; any other
		// code requests again with 9 as the last argument.
		if (errorCode == 3) {
			AddChinaCityActivity.clearLocating(activity);
			activity.locateHandler.sendEmptyMessage(2);
		} else {
			AddChinaCityActivity.continueLocate(activity, prevStage, stage, 9);
		}
	}

	@Override
	public final void onServerUnavailable() {
		AddChinaCityActivity.clearLocating(activity);
		activity.locateHandler.sendEmptyMessage(3);
	}

	@Override
	public final void onLocationReceived(Location location) {
		activity.locator.updateLocation(location);
	}

	@Override
	public final void onRetry(int errorCode) {
		AddChinaCityActivity.continueLocate(activity, prevStage, stage, errorCode);
	}

	@Override
	public final void onCityLocated(CityInfo city) {
		// Message 4 carries the located city to the locate handler.
		Message msg = Message.obtain();
		msg.obj = city;
		msg.what = 4;
		activity.locateHandler.sendMessage(msg);
	}
}

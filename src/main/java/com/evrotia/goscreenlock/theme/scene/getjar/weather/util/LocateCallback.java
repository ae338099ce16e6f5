/*
 * Maps location callbacks onto AddCityActivity. A timeout failure (code 3) posts message 2 to its
 * UI handler, server unavailability posts 3, and a located city goes as message 4. Other failures
 * and retries go back to the activity with the stored stages.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.location.Location;
import android.os.Message;

import com.evrotia.goscreenlock.theme.scene.getjar.weather.location.CityLocateListener;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CityInfo;

/**
 * Relays location outcomes to AddCityActivity; the previous stage and the stage are reused
 * unchanged on every new request.
 */
final class LocateCallback implements CityLocateListener {
	final int prevStage;
	final int stage;
	final AddCityActivity activity;

	LocateCallback(AddCityActivity addCityActivity, int prevStage, int stage) {
		this.activity = addCityActivity;
		this.prevStage = prevStage;
		this.stage = stage;
	}

	@Override
	public final void onLocateFailed(int errorCode) {
		if (errorCode == 3) {
			activity.uiHandler.sendEmptyMessage(2);
		} else {
			// Any failure code other than 3 is passed on as 2, while onRetry passes its own code
			// through.
			activity.onLocateFailed(prevStage, stage, 2);
		}
	}

	@Override
	public final void onServerUnavailable() {
		activity.uiHandler.sendEmptyMessage(3);
	}

	@Override
	public final void onRetry(int errorCode) {
		activity.onLocateFailed(prevStage, stage, errorCode);
	}

	@Override
	public final void onLocationReceived(Location location) {
		activity.locationFinder.updateLocation(location);
	}

	@Override
	public final void onCityLocated(CityInfo city) {
		// Message.obtain reuses a pooled message.
		Message msg = Message.obtain();
		msg.obj = city;
		msg.what = 4;
		activity.uiHandler.sendMessage(msg);
	}
}

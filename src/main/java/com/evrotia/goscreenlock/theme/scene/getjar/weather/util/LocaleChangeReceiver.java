/*
 * Broadcast receiver that closes the add city activity whenever it receives a broadcast, whatever
 * the intent carries.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LocaleChangeReceiver extends BroadcastReceiver {

	final AddCityActivity activity;

	LocaleChangeReceiver(AddCityActivity addCityActivity) {
		this.activity = addCityActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		this.activity.finish();
	}
}

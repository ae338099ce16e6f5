/*
 * Lets AddChinaCityActivity close itself when a broadcast arrives for whatever filter the activity
 * registers it with.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the activity on any broadcast it receives; the intent is not inspected.
 */
final class ChinaLocaleChangeReceiver extends BroadcastReceiver {

	final AddChinaCityActivity activity;

	ChinaLocaleChangeReceiver(AddChinaCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// finish() is called on the stored activity, not on the context passed in.
		activity.finish();
	}
}

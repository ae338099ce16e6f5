/*
 * Receiver bound to one StatusPanel that ignores the intent's content and calls updateTime on
 * every broadcast it gets.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Updates the status panel's time and date at each minute's tick.
 */
final class TimeTickReceiver extends BroadcastReceiver {
	final StatusPanel owner;

	TimeTickReceiver(StatusPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		owner.updateTime();
	}
}

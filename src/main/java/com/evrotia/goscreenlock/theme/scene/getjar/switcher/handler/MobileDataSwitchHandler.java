/*
 * Reads and sets mobile data through TelephonyManager. toggle writes the opposite of what
 * isDataEnabled reads, then reads it again for the broadcast, so the STATUS sent is what the
 * system holds after the write. Nothing is registered, so release has nothing to undo.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Switch for mobile data, type code 12, which SwitchProxy wraps. STATUS 1 means data is enabled and
 * 0 disabled, as TelephonyManager reports it. Changing it needs MODIFY_PHONE_STATE; without it
 * "scene_failed_apn_change" is broadcast. The system announces no change of this setting, so
 * toggle() sends the new state itself.
 */
final class MobileDataSwitchHandler implements SwitchHandler {
	private Context context;
	private TelephonyManager telephonyManager;

	public MobileDataSwitchHandler(Context context) {
		this.context = context;
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Override
	public final void toggle() {
		try {
			// If setDataEnabled throws, sendStatus is skipped and only the failure action goes
			// out.
			telephonyManager.setDataEnabled(!telephonyManager.isDataEnabled());
			sendStatus();
		} catch (SecurityException e) {
			context.sendBroadcast(new Intent("scene_failed_apn_change"));
		}
	}

	@Override
	public final void sendStatus() {
		Intent intent = new Intent("scene_switch_gprs_change");
		if (telephonyManager.isDataEnabled()) {
			intent.putExtra("STATUS", 1);
		} else {
			intent.putExtra("STATUS", 0);
		}
		context.sendBroadcast(intent);
	}

	@Override
	public final void release() {
	}

	@Override
	public final int getType() {
		return 12;
	}
}

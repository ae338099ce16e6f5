/*
 * Reads and sets the ringer mode through AudioManager. toggle only writes the mode and sends
 * nothing itself; sendStatus reads the mode afresh when SwitchController asks. Nothing is
 * registered, so release is empty.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Switch for the ringer, type code 13. Its STATUS is the other way round from the other switches:
 * 1 means the ringer is silent or vibrates, 0 that it rings. Toggling goes from ringing to silent,
 * and from silent or vibrate back to ringing. The new state follows with the system's
 * RINGER_MODE_CHANGED broadcast, through SwitchController.
 */
final class RingerSwitchHandler implements SwitchHandler {
	private Context context;
	private AudioManager audioManager;

	public RingerSwitchHandler(Context context) {
		this.context = context;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public final void toggle() {
		try {
			// Vibrate counts as not normal: normal goes to silent, while silent and vibrate both
			// go to normal.
			if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			} else {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			}
		} catch (SecurityException e) {
			// If the mode change is refused, for example under do-not-disturb without policy
			// access, the failure action is broadcast and the mode stays as it was.
			context.sendBroadcast(new Intent("scene_failed_ring_change"));
		}
	}

	@Override
	public final void sendStatus() {
		Intent intent = new Intent("scene_switch_ringer_change");
		// Uses the same test as toggle, so vibrate reports 1, like silent.
		if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			intent.putExtra("STATUS", 0);
		} else {
			intent.putExtra("STATUS", 1);
		}
		context.sendBroadcast(intent);
	}

	@Override
	public final void release() {
	}

	@Override
	public final int getType() {
		return 13;
	}
}

/*
 * Builds one switch for each TYPES entry through SwitchFactory and registers SwitchReceiver for
 * ringer and connectivity changes. Requests arrive as toggle ids through onSwitchRequest. release
 * unregisters the receiver and then releases each switch, once only.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.switcher.handler;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;

/**
 * Holds the switches of the panel's toggles, by toggle id: 1 Wi-Fi, 2 Bluetooth, 3 ringer, 4 mobile
 * data (through SwitchProxy) and 5 flash light. Must be built on a thread with a Looper. Ringer and
 * connectivity changes reach it through SwitchReceiver, and every switch then sends its status.
 */
final class SwitchController {
	/**
	 * Index i holds the type code for toggle id i + 1: id 4 is index 3, type 20, the proxy.
	 */
	private static final int[] TYPES = {21, 15, 13, 20, 16};
	private final SwitchHandler[] handlers = new SwitchHandler[TYPES.length];
	private final Context context;
	private SwitchReceiver receiver;

	SwitchController(Context context) {
		this.context = context;
		for (int i = 0; i < TYPES.length; i++) {
			// SwitchFactory knows all five codes, so no slot is null. The flag is false for every
			// switch.
			handlers[i] = SwitchFactory.getInstance().createSwitch(context, TYPES[i], false);
		}
		IntentFilter filter = new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		receiver = new SwitchReceiver(this);
		context.registerReceiver(receiver, filter);
	}

	/**
	 * A static entry that makes every switch report its status at once.
	 */
	static void sendAllStatusFrom(SwitchController controller, Context context) {
		controller.sendAllStatus();
	}

	/** Toggles the switch of a toggle id from 1 to 5; -1 makes every switch send its status. */
	void onSwitchRequest(int id) {
		if (id == -1) {
			sendAllStatus();
		} else if (id >= 1 && id <= handlers.length) {
			handlers[id - 1].toggle();
		}
	}

	private void sendAllStatus() {
		for (SwitchHandler handler : handlers) {
			handler.sendStatus();
		}
	}

	void release() {
		// receiver doubles as the released mark: a second call finds it null and does nothing.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
			for (SwitchHandler handler : handlers) {
				handler.release();
			}
		}
	}
}

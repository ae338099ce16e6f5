/*
 * Forwards each panel request to the SwitchController it was built with. Delivery runs on the main
 * thread of the registering context.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the panel's switch request: the int extra "switch_state" holds the toggle id, or -1 to
 * have every status sent again. Intents without extras are ignored.
 */
final class SwitchRequestReceiver extends BroadcastReceiver {
	final SwitchController controller;

	SwitchRequestReceiver(SwitchController controller) {
		this.controller = controller;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// A missing key reads as 0, which onSwitchRequest ignores.
			controller.onSwitchRequest(bundle.getInt("switch_state"));
		}
	}
}

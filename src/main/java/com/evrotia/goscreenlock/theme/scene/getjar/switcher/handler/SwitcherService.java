/*
 * Owns one SwitchController and its request receiver for the service's lifetime: onCreate builds
 * both and onDestroy tears them down. It cannot be bound; onBind returns null.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.switcher.handler;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Runs the quick switches while the lock screen shows them. The host starts and stops it by class.
 * It builds the switches on its main thread and serves the panel's
 * "com.evrotia.goscreenlock.theme.scene.getjar.switch" requests.
 */
public final class SwitcherService extends Service {
	private SwitchController controller;
	private SwitchRequestReceiver receiver;

	@Override
	public final void onCreate() {
		super.onCreate();
		// onCreate runs on the main thread, which has the Looper the switches need.
		controller = new SwitchController(this);
		receiver = new SwitchRequestReceiver(controller);
		registerReceiver(receiver, new IntentFilter(
				"com.evrotia.goscreenlock.theme.scene.getjar.switch"));
	}

	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public final void onDestroy() {
		// The request receiver is removed first, so no toggle reaches the controller while its
		// switches are being released.
		unregisterReceiver(receiver);
		controller.release();
		super.onDestroy();
	}
}

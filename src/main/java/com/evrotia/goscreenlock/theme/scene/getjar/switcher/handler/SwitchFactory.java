/*
 * Maps type codes to switches. Each call builds a new one, so the caller owns what it gets and
 * must release it.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.switcher.handler;

import android.content.Context;

/**
 * Builds a switch from its type code, or null for an unknown code. Type 20 is SwitchProxy, which
 * asks for type 12, the mobile data switch. The flag is handed to SwitchProxy unchanged; no switch
 * reads it.
 */
final class SwitchFactory {
	private static SwitchFactory instance;

	/**
	 * synchronized so that concurrent first calls still share one factory.
	 */
	static synchronized SwitchFactory getInstance() {
		if (instance == null) {
			instance = new SwitchFactory();
		}
		return instance;
	}

	SwitchHandler createSwitch(Context context, int type, boolean flag) {
		// For example, type 13 gives a new RingerSwitchHandler, and type 19 gives null.
		switch (type) {
			case 12 :
				return new MobileDataSwitchHandler(context);
			case 13 :
				return new RingerSwitchHandler(context);
			case 14 :
				return new BrightnessSwitchHandler(context);
			case 15 :
				return new BluetoothSwitchHandler(context);
			case 16 :
				return new FlashLightSwitchHandler(context);
			case 17 :
				return new SyncSwitch(context);
			case 18 :
				return new AutoRotateSwitch(context);
			case 20 :
				return new SwitchProxy(context, flag);
			case 21 :
				return new WifiSwitchHandler(context);
			default :
				return null;
		}
	}
}

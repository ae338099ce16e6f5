/*
 * Dialog button listener that keeps a reference to the locate handler but does nothing when its
 * button is clicked.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.content.DialogInterface;

final class CityHandlerCancelListener implements DialogInterface.OnClickListener {

	final ChinaLocateHandler handler;

	CityHandlerCancelListener(ChinaLocateHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

}

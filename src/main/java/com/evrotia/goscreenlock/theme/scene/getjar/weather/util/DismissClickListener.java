/*
 * Negative-button listener for the location-result dialog; its click does nothing, so pressing it
 * only closes the dialog.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.content.DialogInterface;

/**
 * 取消按钮监听器
 */
final class DismissClickListener implements DialogInterface.OnClickListener {

	final GpsLocateHandler owner;

	DismissClickListener(GpsLocateHandler handler) {
		owner = handler;

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}
}

/*
 * Dialog button listener that returns a located city to the add-city screen; GpsLocateHandler
 * binds the city it showed in its confirmation dialog.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.content.DialogInterface;

import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CityInfo;

/**
 * 添加城市监听器
 */
final class AddCityClickListener implements DialogInterface.OnClickListener {

	final GpsLocateHandler owner;
	final CityInfo city;
	final AddCityActivity activity;

	AddCityClickListener(GpsLocateHandler handler, CityInfo city,
			AddCityActivity activity) {
		this.owner = handler;
		this.city = city;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// A null city adds nothing, and the dialog just closes.
		if (city != null) {
			activity.finishWithCity(city);
		}
	}
}

/*
 * Dialog button listener that wraps the stored city in a pick result of type 2 when clicked and
 * hands it to the activity's city selection.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.content.DialogInterface;

import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CityInfo;

final class CityAddClickListener implements DialogInterface.OnClickListener {

	final ChinaLocateHandler handler;
	final CityInfo cityInfo;
	final AddChinaCityActivity activity;

	CityAddClickListener(ChinaLocateHandler handler, CityInfo city,
			AddChinaCityActivity addChinaCityActivity) {
		this.handler = handler;
		this.cityInfo = city;
		this.activity = addChinaCityActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// A null city makes the click do nothing, so nothing is selected.
		if (cityInfo != null) {
			CityPickResult result = new CityPickResult();
			result.city = cityInfo;
			result.type = 2;
			AddChinaCityActivity.selectCity(activity, result);
		}
	}

}

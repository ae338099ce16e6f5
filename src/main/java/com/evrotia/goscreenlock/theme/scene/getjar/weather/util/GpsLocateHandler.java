/*
 * Main-thread handler that turns location results into UI on the add-city screen. It holds the
 * activity only weakly, so a message that arrives after the activity is collected is dropped.
 * Every handled message first resets the locate button. The what code then picks an error dialog,
 * a timeout toast or a confirmation dialog whose add button hands the city back through
 * AddCityClickListener.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.scene.getjar.R;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CityInfo;

import java.lang.ref.WeakReference;

/**
 * 定位的消息处理类
 */
final class GpsLocateHandler extends Handler {

	WeakReference activityRef;

	public GpsLocateHandler(AddCityActivity activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public final void handleMessage(Message msg) {

		final AddCityActivity activity = (AddCityActivity) activityRef.get();
		if (activity == null) {
			return;
		}
		activity.resetLocateButton();
		switch (msg.what) {
			case 5 :
				// Only this failure case clears the locating flag in this handler.
				activity.locating = false;
				activity.showErrorDialog(activity
						.getString(R.string.addcity_gps_result_no));
				break;
			case 4 :

				CityInfo cityGotten = (CityInfo) msg.obj;

				// No dialog is built once the activity is destroyed, and the located city is then
				// dropped.
				if (!activity.destroyed) {

					// Builds text such as "Paris,Ile-de-France(France)"; empty parts are skipped,
					// so a result with only a country gives "(France)".
					StringBuilder cityname = new StringBuilder();
					if (!TextUtils.isEmpty(cityGotten.getCityName())) {
						cityname.append(cityGotten.getCityName());
					}
					if (!TextUtils.isEmpty(cityGotten.getProvince())) {
						cityname.append(",").append(cityGotten.getProvince());
					}
					if (!TextUtils.isEmpty(cityGotten.getCountry())) {
						cityname.append("(").append(cityGotten.getCountry())
								.append(")");
					}

					final AlertDialogBuilder builder = new AlertDialogBuilder(
							activity);
					builder.withDefaults()
							.setMessage(
									String.format(
											activity.getString(R.string.addcity_gps_result_ok),
											cityname.toString()))
							.setPositiveButton(
									R.string.addcity_gps_add_button,
									new AddCityClickListener(this, cityGotten,
											activity))
							.setNegativeButton(new DismissClickListener(this))
							.show();
				}
				break;
			case 2 :
				Toast.makeText(activity, R.string.locate_timeout,
						Toast.LENGTH_SHORT).show();
				break;
			case 3 :
				activity.showErrorDialog(activity
						.getString(R.string.addcity_gps_server_no));
				break;
		}
	}
}

/*
 * Turns locating results posted as messages into screen updates on AddChinaCityActivity. Every
 * handled code first resets the current-city view. It then shows a toast or a message dialog, or
 * asks in a confirm dialog whether to add the located city; the dialog's buttons receive this
 * handler and the city.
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
 * Holds the activity weakly so queued messages do not keep it alive; messages arriving after it is
 * collected are dropped.
 */
final class ChinaLocateHandler extends Handler {

	/**
	 * A raw WeakReference, so the value from get() needs the cast in handleMessage.
	 */
	WeakReference activityRef;

	public ChinaLocateHandler(AddChinaCityActivity activity) {
		this.activityRef = new WeakReference(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		AddChinaCityActivity activity = (AddChinaCityActivity) activityRef.get();
		if (activity == null) {
			return;
		}

		// Message codes not listed below are ignored.
		switch (msg.what) {

			// Code 2: locating timed out.
			case 2:
				AddChinaCityActivity.resetCurCityView(activity);
				Toast.makeText(activity, R.string.locate_timeout, Toast.LENGTH_SHORT).show();
				break;

			// Code 4 carries a CityInfo; the confirm dialog is skipped once the activity is
			// destroyed.
			case 4: {
				AddChinaCityActivity.resetCurCityView(activity);
				// msg.obj must be a non-null CityInfo, because the getters below are called
				// without a check.
				CityInfo city = (CityInfo) msg.obj;
				// Showing a dialog on a destroyed activity fails because its window token is gone,
				// so the dialog is skipped once the activity's destroyed flag is set.
				if (!activity.destroyed) {
					// Empty parts are left out, e.g. name "Shenzhen", state "Guangdong", country
					// "China" gives "Shenzhen,Guangdong(China)".
					StringBuilder locationName = new StringBuilder();
					if (!TextUtils.isEmpty(city.getCityName())) {
						locationName.append(city.getCityName());
					}
					if (!TextUtils.isEmpty(city.getProvince())) {
						locationName.append(",").append(city.getProvince());
					}
					if (!TextUtils.isEmpty(city.getCountry())) {
						locationName.append("(").append(city.getCountry()).append(")");
					}
					// The positive button adds the city through CityAddClickListener; the negative
					// button goes to CityHandlerCancelListener, which also gets this handler.
					new AlertDialogBuilder(activity).withDefaults()
							.setMessage(String.format(activity.getString(R.string.addcity_gps_result_ok),
									locationName.toString()))
							.setPositiveButton(R.string.addcity_gps_add_button,
									new CityAddClickListener(this, city, activity))
							.setNegativeButton(new CityHandlerCancelListener(this))
							.show();

				}
			}
				break;

			// Code 5: no city found; unlike code 3 it also resets locating.
			case 5:
				AddChinaCityActivity.resetCurCityView(activity);
				AddChinaCityActivity.clearLocating(activity);
				AddChinaCityActivity.showMessageDialog(activity, activity.getString(R.string.addcity_gps_result_no));
				break;

			case 3:
				AddChinaCityActivity.resetCurCityView(activity);
				AddChinaCityActivity.showMessageDialog(activity, activity.getString(R.string.addcity_gps_server_no));
				break;
		}
	}
}

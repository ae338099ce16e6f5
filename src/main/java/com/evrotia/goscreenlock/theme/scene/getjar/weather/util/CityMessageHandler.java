/*
 * Runs search outcomes on the handler's thread. It reads the codes posted by the search listener:
 * 4 for no network, 1 for a server error, 2 for results and 3 for nothing found.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.scene.getjar.R;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CitySearchResult;

import java.lang.ref.WeakReference;

final class CityMessageHandler extends Handler {

	/**
	 * The reference is weak, so a pending message does not keep a finished activity alive; once it
	 * is cleared, the message is dropped.
	 */
	WeakReference activityRef;

	public CityMessageHandler(AddChinaCityActivity activity) {
		this.activityRef = new WeakReference(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		AddChinaCityActivity activity = (AddChinaCityActivity) activityRef.get();
		if (activity == null) {
			return;
		}

		// Every message ends the search progress, so the dialog is dismissed first, but not after
		// the activity is destroyed.
		if (activity.progressDialog != null && !activity.destroyed) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
			case 4:
				Toast.makeText(activity, R.string.addcity_search_no_network, Toast.LENGTH_SHORT)
						.show();
				AddChinaCityActivity.showSearchTips(activity, false);
				break;

			case 1:
				Toast.makeText(activity, R.string.addcity_search_server_error, Toast.LENGTH_SHORT)
						.show();
				AddChinaCityActivity.showSearchTips(activity, false);
				break;

			case 2:
				// The old names are cleared and rebuilt from the new result's display names,
				// because the adapter counts its rows from onlineCities and searchResult.
				activity.searchResult = null;
				AddChinaCityActivity.enableOnlineMode(activity);
				activity.onlineCities.clear();
				activity.searchResult = (CitySearchResult) msg.obj;
				for (CityInfo city : activity.searchResult.getCities()) {
					activity.onlineCities.add(city.getDisplayName());
				}
				activity.onlineAdapter.notifyDataSetChanged();
				// Jumps to the top unless the result is empty.
				if (!activity.searchResult.isEmpty()) {
					activity.cityList.setSelection(0);
				}
				break;

			case 3:
				AddChinaCityActivity.showSearchTips(activity, true);
				break;
		}
		super.handleMessage(msg);
	}
}

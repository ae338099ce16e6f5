/*
 * Loads the full local city list once in onCreate and shows it through CityListAdapter. A click
 * shows a progress dialog and starts an asynchronous insert of the city's values into
 * MyProvider.contentUri, with the city as the cookie; CityQueryHandler handles the completion. The
 * locale receiver is registered in onCreate and unregistered in onDestroy, so the two calls stay
 * paired.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.evrotia.goscreenlock.theme.scene.getjar.R;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.search.CitySearcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the popular cities, those of the local city list, for AddCityActivity. A city picked is
 * saved as the weather city (CityQueryHandler inserts it where WeatherPrefs.saveCity does), and
 * the result it sets then closes AddCityActivity too. A change to a Chinese locale closes it.
 */
public class PopularcityActivity extends ListActivity {

	/**
	 * Shared with CityListAdapter; click positions index it, so it must stay in the adapter's
	 * order.
	 */
	List<CityInfo> cityList = new ArrayList<CityInfo>();
	LayoutInflater inflater;

	private ProgressDialog progressDialog;
	private CityQueryHandler queryHandler;
	private BroadcastReceiver localeReceiver;

	/** Closes the progress dialog of the city being added. */
	static void dismissProgressDialog(PopularcityActivity activity) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		CitySearcher.searchCities(this, "", cityList);
		setListAdapter(new CityListAdapter(this, (byte) 0));
		queryHandler = new CityQueryHandler(this, getContentResolver());
		localeReceiver = new ChineseLocaleReceiver(this);
		registerReceiver(localeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		CityInfo city = cityList.get(position);
		// Each click replaces the field, so only the latest dialog can be dismissed through it.
		progressDialog = ProgressDialog.show(this, null, getString(R.string.add_city_progress));
		queryHandler.startInsert(0, city, MyProvider.contentUri, WeatherPrefs.cityValues(city));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(localeReceiver);
		super.onDestroy();
	}
}

/*
 * Shows a two-level pick list: first the regions gathered from every local city, then the cities
 * of one region. The showingCities flag records which level the shared list shows. The click
 * handler and the Back handler both branch on that flag, so the adapter and the flag are always
 * changed together.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.scene.getjar.R;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.search.CitySearcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Browses the local city list by region for AddCityActivity: a region opens its cities, and Back
 * returns to the regions. A city picked is saved as the weather city, and the result it sets then
 * closes AddCityActivity too.
 */
public class BrowseCityActivity extends ListActivity {

	/**
	 * Holds distinct provinces in first-seen order; contains() keeps duplicates out, so cities in
	 * regions A, B, A give [A, B].
	 */
	private final List<String> regions = new ArrayList<String>();
	/**
	 * Passed to loadSubCities for the open region; click positions index it directly, so it must
	 * match the names adapter on screen.
	 */
	private final List<CityInfo> cities = new ArrayList<CityInfo>();
	private boolean showingCities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<CityInfo> all = new ArrayList<CityInfo>();
		CitySearcher.searchCities(this, "", all);
		for (CityInfo city : all) {
			if (!regions.contains(city.getProvince())) {
				regions.add(city.getProvince());
			}
		}
		showRegions();
	}

	private void showRegions() {
		showingCities = false;
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, regions));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		if (!showingCities) {
			CitySearcher.loadSubCities(this, regions.get(position), cities);
			List<String> names = new ArrayList<String>();
			for (CityInfo city : cities) {
				names.add(city.getDisplayName());
			}
			setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
			showingCities = true;
		} else {
			// Positions map straight to cities because the names adapter was built from this list
			// in the same order.
			CityInfo city = cities.get(position);
			WeatherPrefs.saveCity(this, city);
			Toast.makeText(this, getString(R.string.add_city_successfully, city.getCityName()),
					Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		if (showingCities) {
			showRegions();
		} else {
			super.onBackPressed();
		}
	}
}

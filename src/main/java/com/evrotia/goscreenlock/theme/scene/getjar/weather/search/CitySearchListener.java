package com.evrotia.goscreenlock.theme.scene.getjar.weather.search;

import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CitySearchResult;

/**
 * Outcomes of a CitySearchTask, called on the UI thread; exactly one per task that is not
 * cancelled.
 */
public interface CitySearchListener {

	/** There is no network connection, so the server was not asked. */
	void onNoNetwork();

	/** A page of cities that match. */
	void onSearchResult(CitySearchResult result);

	/** The server could not be reached or gave no usable answer. */
	void onServerError();

	/** No city matches. */
	void onNoResult();
}

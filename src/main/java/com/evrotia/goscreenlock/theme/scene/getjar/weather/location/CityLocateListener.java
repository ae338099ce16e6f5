/*
 * Callbacks by which CityLocator and its stages report one attempt; a raw position goes back into
 * updateLocation, whose answer arrives as onCityLocated or onServerUnavailable.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.location;

import android.location.Location;

import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CityInfo;

/**
 * Outcomes of one CityLocator.locate attempt.
 */
public interface CityLocateListener {

	/** The attempt failed; code 3 means it timed out. */
	void onLocateFailed(int errorCode);

	/** A position was found but the weather server could not turn it into a city. */
	void onServerUnavailable();

	/** The stage could not locate; the code tells why (5 no cell location, 7 no network). */
	void onRetry(int errorCode);

	/** A raw position, to be handed to CityLocator.updateLocation. */
	void onLocationReceived(Location location);

	/**
	 * The city the server named for the position; called on updateLocation's worker thread, not
	 * the UI thread.
	 */
	void onCityLocated(CityInfo city);
}

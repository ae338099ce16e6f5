package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CityInfo;

/**
 * Handed to finishWithCity: the chosen city plus a type code.
 */
final class CityPickResult {

	/**
	 * How the city was picked; 2 for a located city.
	 */
	public int type;

	public CityInfo city;

}

/*
 * Immutable day record that WeatherFetcher builds from each entry of the server's days array and
 * that the views read through the getters.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.model;

/**
 * One day of a forecast: temperatures in °F, type codes 2 sun, 3 cloudy, 4 overcast, 5 snow,
 * 6 fog, 7 rain, 8 thunder, 1 unknown.
 */
public class DayForecast {

	private final int weatherType;
	private final float highTemp;
	private final float lowTemp;
	/**
	 * The server's week field, kept as given.
	 */
	private final String weekDate;

	public DayForecast(int weatherType, float highTemp, float lowTemp, String weekDate) {
		this.weatherType = weatherType;
		this.highTemp = highTemp;
		this.lowTemp = lowTemp;
		this.weekDate = weekDate;
	}

	public int getWeatherType() {
		return weatherType;
	}

	public float getHighTemp() {
		return highTemp;
	}

	public float getLowTemp() {
		return lowTemp;
	}

	public String getWeekDate() {
		return weekDate;
	}
}

/*
 * Mutable carrier: the constructor sets only the city, and nowWeather and forecasts stay null
 * until WeatherFetcher.start succeeds.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.model;

import java.util.List;

/**
 * A city's weather as WeatherFetcher fills it: today's weather and the forecast days, today first.
 */
public class WeatherReport {

	public String cityId;
	public String cityName;
	public NowWeather nowWeather;
	public List<DayForecast> forecasts;

	public WeatherReport(String cityName, String cityId) {
		this.cityName = cityName;
		this.cityId = cityId;
	}

	/** Today: the day's forecast plus the current temperature. */
	public static class NowWeather extends DayForecast {

		private final float currentTemp;

		public NowWeather(float currentTemp, DayForecast today) {
			// Copies today's type, temperatures and week, so NowWeather keeps no link to the
			// DayForecast it came from.
			super(today.getWeatherType(), today.getHighTemp(), today.getLowTemp(), today.getWeekDate());
			this.currentTemp = currentTemp;
		}

		public float getCurrentTemp() {
			return currentTemp;
		}
	}
}

/*
 * init reads the server address and setCityId sets the city. start then GETs /weather for that id,
 * turns the days array into DayForecasts and fills the report, reporting the outcome on the
 * calling thread.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.request;

import android.content.Context;

import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.DayForecast;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.WeatherReport;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.net.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks the weather server for a city's weather and fills the report with it. start blocks, so it
 * runs on a worker thread.
 */
public class WeatherFetcher {

	/** The server's weather words; a word's position plus 1 is the type code the views read. */
	private static final List<String> TYPES = Arrays.asList("unknown", "sunny", "cloudy",
			"overcast", "snowy", "fog", "rainy", "thunderstorm");

	private final Context context;
	private final WeatherReport report;
	private final WeatherCallback callback;
	private String config;
	private String cityId;

	public WeatherFetcher(Context context, WeatherReport report, WeatherCallback callback) {
		this.context = context;
		this.report = report;
		this.callback = callback;
	}

	public void init() {
		config = NetworkUtils.getConfig(context);
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void start() {
		try {
			// The id is URL-encoded before it goes into the query.
			JSONObject weather = NetworkUtils.getJson(config + "/weather?id="
					+ URLEncoder.encode(cityId, "UTF-8"));
			JSONArray days = weather.getJSONArray("days");
			List<DayForecast> forecasts = new ArrayList<DayForecast>();
			for (int i = 0; i < days.length(); i++) {
				JSONObject day = days.getJSONObject(i);
				// A word's TYPES index plus 1: "sunny" is at 1 and gives 2, "thunderstorm" gives
				// 8, and a word not in the list gives 0.
				forecasts.add(new DayForecast(TYPES.indexOf(day.getString("type")) + 1,
						(float) day.getDouble("high"), (float) day.getDouble("low"), day.getString("week")));
			}
			// Today is the first day plus curr; an empty days array throws here and ends in
			// onRequestFailed.
			report.nowWeather = new WeatherReport.NowWeather((float) weather.getDouble("curr"), forecasts.get(0));
			// Both fields are set only after all parsing has passed, so a failure leaves the
			// report as it was.
			report.forecasts = forecasts;
		} catch (Exception e) {
			callback.onRequestFailed();
			return;
		}
		// This call is outside the try, so an exception from onReportReceived is not turned into
		// onRequestFailed.
		callback.onReportReceived(report);
	}
}

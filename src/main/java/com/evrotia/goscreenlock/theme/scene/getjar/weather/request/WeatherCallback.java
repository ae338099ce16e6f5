package com.evrotia.goscreenlock.theme.scene.getjar.weather.request;

import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.WeatherReport;

/**
 * The outcome of one WeatherFetcher.start: the filled report, or a failure.
 */
public interface WeatherCallback {

	void onReportReceived(WeatherReport report);

	void onRequestFailed();
}

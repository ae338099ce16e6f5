/*
 * A long-running, unbound service that owns the weather-fetching objects: a WeatherHandler for
 * results, a WeatherLoader that posts to it, and a WeatherInfoProvider for the cached record.
 * onCreate builds them in that order, loads the cache, reads the city setting, registers the
 * refresh receiver and starts the timer. onDestroy undoes these steps.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.format.DateUtils;

import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.net.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the weather of the current city: the located one, or with auto-locate off (the
 * f_location setting) the city picked by hand. It refreshes at once and then hourly, on a
 * weatherreflush broadcast, and sends each outcome as the weatherdfilter broadcast.
 */
public class WeatherService extends Service {

	WeatherHandler weatherHandler;
	/** Auto-locate on: refreshes relocate (512); off, they refetch currentCity (256). */
	boolean autoLocate;
	boolean forceReflush;
	int pendingRequests;
	WeatherLoader loader;
	CityInfo currentCity;
	/**
	 * The last record loaded from the database at creation; null when nothing is cached.
	 */
	WeatherDataBean cachedWeather;
	boolean needsRefresh;
	WeatherInfoProvider weatherSaver;
	boolean timerStarted;
	/**
	 * Runs RefreshTask on its own background thread, first at once and then every hour.
	 */
	Timer refreshTimer;
	TimerTask refreshTimerTask;
	private ForceReflushReceiver reflushReceiver;

	/** Sends the weatherdfilter broadcast; temperatures in °F. */
	static void sendWeatherBroadcast(WeatherService service, boolean ok, String msg, String cityName, int type,
			float curr, float high, float low, byte[] preview) {
		Intent intent = new Intent("com.evrotia.goscreenlock.theme.scene.getjar.weatherdfilter");
		intent.putExtra("issucced", ok);
		intent.putExtra("msg", msg);
		intent.putExtra("cityname", cityName);
		intent.putExtra("type", type);
		intent.putExtra("curr", curr);
		intent.putExtra("high", high);
		intent.putExtra("low", low);
		intent.putExtra("preivew", preview);
		service.sendBroadcast(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		weatherHandler = new WeatherHandler(this);
		// The loader needs the handler, so the handler is created first.
		loader = new WeatherLoader(this, weatherHandler, NetworkUtils.getConfig(this));
		weatherSaver = new WeatherInfoProvider(this);
		cachedWeather = weatherSaver.load();
		readCity();
		reflushReceiver = new ForceReflushReceiver(this);
		registerReceiver(reflushReceiver, new IntentFilter(
				"com.evrotia.goscreenlock.theme.scene.getjar.weatherreflush"));
		refreshTimer = new Timer();
		refreshTimerTask = new RefreshTask(this);
		// A zero delay fires the first refresh right away, on the timer thread rather than the
		// main thread.
		refreshTimer.schedule(refreshTimerTask, 0L, DateUtils.HOUR_IN_MILLIS);
	}

	/** Reads the auto-locate setting and, with it off, the city picked by hand. */
	private void readCity() {
		autoLocate = WeatherPrefs.getAutoLocate(this) == 1;
		if (!autoLocate) {
			currentCity = WeatherPrefs.getCachedCity(this);
		}
	}

	/** Each start reads the setting and the picked city again, as they may have changed. */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		readCity();
		// START_STICKY asks the system to recreate the service after it is killed, possibly with a
		// null intent, which this method never reads.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not offered; returning null refuses clients.
		return null;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(reflushReceiver);
		refreshTimer.cancel();
		loader.stopLocating();
		// A fetch still under way hands its result to no one.
		loader.handler = null;
		weatherHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}

/*
 * Runs one attempt at a time under a main-thread timeout. locate stops any earlier attempt, posts
 * the timeout, then starts the stage: stage 1 hands off to a CellIdLocator that reports to the
 * listener itself, while stages 2 and 3 register this object for platform updates. The first fix
 * ends the stage through onProviderFinished and goes out as a raw position for updateLocation to
 * send to the server. listening, timeoutTask and cellLocator describe the running stage, and stop
 * undoes all three.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evrotia.goscreenlock.theme.scene.getjar.weather.location.celllocation.CellIdLocator;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.net.NetworkUtils;

/**
 * Finds the city the device is in. Stage 1 asks the cell location, stage 2 the platform's network
 * provider and stage 3 its GPS; a position found is turned into a city by the weather server
 * (config is its address). One attempt runs at a time.
 */
public class CityLocator implements LocationListener {

	private final Context context;
	private final String config;
	/**
	 * Bound to the main looper, so the timeout runs on the UI thread whatever thread calls locate.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private CityLocateListener listener;
	private LocationProviderBase cellLocator;
	/**
	 * True only while registered with the LocationManager, so removeUpdates runs once per
	 * registration.
	 */
	private boolean listening;
	private Runnable timeoutTask;

	public CityLocator(Context context, String config) {
		this.context = context;
		this.config = config;
	}

	/**
	 * Starts stage `stage`, ending any attempt still running. Without a position after `timeout`
	 * seconds the listener gets onLocateFailed(3); a stage that can't run fails at once.
	 */
	public void locate(int prevStage, int stage, int timeout, final CityLocateListener listener) {
		// The earlier timeout, updates and cell locator are ended before the new attempt replaces
		// the listener.
		stop();
		this.listener = listener;
		timeoutTask = new Runnable() {
			public void run() {
				stop();
				listener.onLocateFailed(3);
			}
		};
		// The timeout is posted before the stage starts, so it covers stage 1 too: 30 gives 30000
		// ms.
		handler.postDelayed(timeoutTask, timeout * 1000L);
		if (stage == 1) {
			cellLocator = new CellIdLocator(context, this);
			// prevStage is used only by the cell stage; stages 2 and 3 ignore it.
			cellLocator.locate(prevStage, listener);
			return;
		}
		// Any stage other than 1 or 2 uses GPS.
		String provider = stage == 2 ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (!manager.isProviderEnabled(provider)) {
			// The timeout is removed before the failure is reported, so a disabled provider yields
			// only code 1 and never a later 3.
			onProviderFinished();
			listener.onLocateFailed(1);
			return;
		}
		listening = true;
		// Zero minimum time and distance ask for every update; the first one ends the stage
		// anyway.
		manager.requestLocationUpdates(provider, 0L, 0F, this, Looper.getMainLooper());
	}

	/** The running stage is done: no timeout and no more platform updates. */
	public void onProviderFinished() {
		handler.removeCallbacks(timeoutTask);
		if (listening) {
			listening = false;
			((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
		}
	}

	public void stop() {
		onProviderFinished();
		if (cellLocator != null) {
			cellLocator.cancel();
			cellLocator = null;
		}
	}

	/** Asks the weather server, on a thread of its own, for the city nearest the position. */
	public void updateLocation(final Location location) {
		// The listener is read now, so a later locate with another listener does not redirect this
		// answer.
		final CityLocateListener target = listener;
		new Thread() {
			public void run() {
				CityInfo city;
				try {
					// The server's whole answer is read as the city object. Any failure, network
					// or JSON, becomes onServerUnavailable.
					city = CityInfo.fromJson(NetworkUtils.getJson(config + "/nearest?lat="
							+ location.getLatitude() + "&lon=" + location.getLongitude()));
				} catch (Exception e) {
					target.onServerUnavailable();
					return;
				}
				// This call is outside the try, so an exception thrown by onCityLocated is not
				// reported as onServerUnavailable.
				target.onCityLocated(city);
			}
		}.start();
	}

	@Override
	public void onLocationChanged(Location location) {
		// The stage is finished before the callback, so only the first fix is handed on and the
		// timeout cannot fire after it.
		onProviderFinished();
		listener.onLocationReceived(location);
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}

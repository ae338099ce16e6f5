/*
 * Base of the locate stages. Subclasses keep the context and CityLocator they are given, and
 * cancel must end whatever locate started, since CityLocator.stop calls it.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.location;

import android.content.Context;

/**
 * A way to find the position for CityLocator. It reports to the listener that locate gets and
 * tells the locator through onProviderFinished when it is done.
 */
public abstract class LocationProviderBase {

	protected Context context;
	protected CityLocator locator;

	public LocationProviderBase(Context context, CityLocator locator) {
		this.context = context;
		this.locator = locator;
	}

	public abstract void cancel();

	public abstract boolean locate(int prevStage, CityLocateListener listener);
}

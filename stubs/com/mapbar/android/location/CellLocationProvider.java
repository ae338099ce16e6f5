// Stand-in for the outside location SDK's cell location provider, which can't be had here. After
// enableLocation it reports, once and on the main thread, the newest position that Android's
// LocationManager knows (or null when it knows none) to the listeners added.
package com.mapbar.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CellLocationProvider {

	private final Context context;
	private final List<LocationListener> listeners = new CopyOnWriteArrayList<LocationListener>();
	private volatile boolean enabled;

	public CellLocationProvider(Context context) {
		this.context = context;
	}

	public void addLocationListener(LocationListener listener) {
		listeners.add(listener);
	}

	public void clearLocationListener() {
		listeners.clear();
	}

	public void enableLocation() {
		enabled = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!enabled) {
					return;
				}
				LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				Location newest = null;
				for (String provider : manager.getProviders(true)) {
					Location known = manager.getLastKnownLocation(provider);
					if (known != null && (newest == null || known.getTime() > newest.getTime())) {
						newest = known;
					}
				}
				for (LocationListener listener : listeners) {
					listener.onLocationChanged(newest);
				}
			}
		});
	}

	public void disableLocation() {
		enabled = false;
	}
}

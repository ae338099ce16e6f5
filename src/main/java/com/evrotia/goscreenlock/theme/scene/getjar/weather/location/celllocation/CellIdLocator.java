/*
 * Finds a position from cell data on demand. locate checks for an active connection, then either
 * starts the cell provider with this object as its listener or reports a retry code at once. The
 * provider's answer arrives in onLocationChanged, which tells the CityLocator the step is done,
 * passes the location or a retry code to the stored listener, and shuts the provider down. cancel
 * only mutes that report.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.location.celllocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.evrotia.goscreenlock.theme.scene.getjar.weather.location.CityLocator;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.location.CityLocateListener;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.location.LocationProviderBase;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.net.NetworkUtils;
import com.mapbar.android.location.CellLocationProvider;

/**
 * Finds the location from cell ID data through CellLocationProvider and reports the outcome to the
 * CityLocateListener passed to locate.
 */
public final class CellIdLocator extends LocationProviderBase
  implements LocationListener
{
  /**
   * Set by cancel and cleared by each locate; while set, onLocationChanged still shuts the
   * provider down but reports nothing.
   */
  private boolean cancelled = false;
  private CityLocateListener listener;
  /**
   * Created on the first usable attempt and reused by later ones.
   */
  private CellLocationProvider provider;

  public CellIdLocator(Context context, CityLocator locator)
  {
    super(context, locator);
  }

  @Override
  public final void cancel()
  {
    this.cancelled = true;
  }

  @Override
  public final boolean locate(int prevStage, CityLocateListener listener)
  {
    // Stored before any check, because every path below reports through it. A new attempt is
    // reported again after a cancel.
    this.listener = listener;
    this.cancelled = false;
    boolean connected = false;
    // No context, no connectivity service or no active network leaves connected false, which takes
    // the offline branch below.
    if (context != null)
    {
      ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connectivityManager != null)
      {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null)
        {
          connected = networkInfo.isConnected();
        }
      }
    }
    if (connected)
    {
      if (NetworkUtils.canUseCellLocation(this.context))
      {
        if (this.provider == null)
          this.provider = new CellLocationProvider(this.context);
        this.provider.addLocationListener(this);
        this.provider.enableLocation();
        return true;
      }
      // Online but cell location is not allowed: code 5 is reported now, yet true is returned and
      // the CityLocator is not told the step finished.
      this.listener.onRetry(5);
      return true;
    }
    // Offline: the only path that returns false, and it also tells the CityLocator the step is
    // over.
    this.locator.onProviderFinished();
    this.listener.onRetry(7);
    return false;
  }

  @Override
  public final void onLocationChanged(Location location)
  {
    if (!this.cancelled)
    {
      this.locator.onProviderFinished();
      if (location != null)
        this.listener.onLocationReceived(location);
      else
        this.listener.onRetry(5);
    }
    // Runs even when cancelled, so each delivered location ends the provider's session; the next
    // locate adds the listener and enables it again.
    this.provider.clearLocationListener();
    this.provider.disableLocation();
  }

  /**
   * Only onLocationChanged affects the outcome; these callbacks are required by LocationListener.
   */
  @Override
  public final void onProviderDisabled(String provider)
  {
  }

  @Override
  public final void onProviderEnabled(String provider)
  {
  }

  @Override
  public final void onStatusChanged(String provider, int status, Bundle extras)
  {
  }
}

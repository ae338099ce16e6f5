/*
 * Relays CityLocator callbacks for one location attempt to WeatherLoader, either as a handler
 * message or as a retry of the next stage. It keeps the attempt's previous and current stage
 * numbers so that WeatherLoader.retryLocation can pick the next stage. Message codes: 2 for locate
 * error 3, 3 for server failure, and 4 carrying the located CityInfo.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.location.Location;
import android.os.Message;

import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.location.CityLocateListener;

final class LocationCallback implements CityLocateListener
{
    final int preStage;
    final int stage;
    final WeatherLoader loader;
    
    LocationCallback (WeatherLoader loader, int preStage, int stage)
    {
        this.loader = loader;
        this.preStage = preStage;
        this.stage = stage;
    }

    public final void onLocateFailed (int errorCode)
    {
        // Error 3 ends locating with message 2. Every other code retries with code 2 passed in
        // place of the reported one, so at stage 2 the retry keeps preStage.
        if (3 == errorCode)
        {
            if (null != this.loader.handler)
            {
                this.loader.handler.sendEmptyMessage (2);
            }
        }
        else
        {
            WeatherLoader.retryLocation (this.loader, this.preStage, this.stage, 2);
        }
    }

    /**
     * A server failure never retries. It only sends message 3.
     */
    public final void onServerUnavailable ()
    {
        if (null != this.loader.handler)
        {
            this.loader.handler.sendEmptyMessage (3);
        }
    }

    public final void onCityLocated (CityInfo cityInfo)
    {
        Message msg = Message.obtain ();
        msg.obj = cityInfo;
        msg.what = 4;
        if (null != this.loader.handler)
        {
            this.loader.handler.sendMessage (msg);
        }
    }

    public final void onRetry (int errorCode)
    {
        // Unlike onLocateFailed, this passes the reported error code through unchanged.
        WeatherLoader.retryLocation (this.loader, this.preStage, this.stage, errorCode);
    }

    public final void onLocationReceived (Location location)
    {
        // A raw location goes straight back to the loader's locator, and no message is sent.
        this.loader.locator.updateLocation (location);
    }
}

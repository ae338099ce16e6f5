/*
 * Locates the user's city through staged attempts and starts weather fetches, with results sent to
 * the Handler given at construction. startLocating begins stage 1 with timeout 15. Each attempt
 * gets a LocationCallback that remembers its stages. Failures come back through retryLocation,
 * which tries stage 2 (timeout 15), then stage 3 (timeout 50), and then gives up with message 5.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.content.Context;
import android.os.Handler;

import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.location.CityLocator;

public final class WeatherLoader
{
    Context context;
    /**
     * May be null: every send in this class, LocationCallback and WeatherRequest checks it first.
     */
    Handler handler;
    CityLocator locator;
    String cityId;
    
    // Moves on to the next location stage after a failed attempt
    static void retryLocation (WeatherLoader loader, int preStage, int stage, int errorCode)
    {
        // Example: stage 1 failing with code 2 requests stage 2 with preStage 1, while codes 6 or
        // 7 keep the earlier preStage 0. At stage 2, codes 1 and 2 keep the earlier preStage; any
        // other code passes 2.
        switch (stage)
        {
            case 1:
                if (errorCode != 6 && errorCode != 7)
                {
                    loader.requestLocation (stage, 2, 15);
                    break;
                }
                loader.requestLocation (preStage, 2, 15);
                break;
            case 2:
                if (errorCode != 2 && errorCode != 1)
                {
                    loader.requestLocation (stage, 3, 50);
                    break;
                }
                loader.requestLocation (preStage, 3, 50);
                break;
            case 3:
                if (null != loader.handler)
                {
                    loader.handler.sendEmptyMessage (5);
                }
                break;
            // Stage 0 or any other value ends the chain silently, with no message.
            default:
                break;
        }
    }

    public WeatherLoader (Context context, Handler handler, String cityId)
    {
        this.context = context;
        this.handler = handler;
        this.cityId = cityId;
        // One locator per loader, built with the city id given here.
        this.locator = new CityLocator (context, this.cityId);
    }

    public final void startLocating ()
    {
        requestLocation (0, 1, 15);
    }

    final void requestLocation (int preStage, int newStage, int timeout)
    {
        locator.locate (preStage, newStage, timeout,
                new LocationCallback (this, preStage, newStage));
    }

    public final void fetchWeather (CityInfo cityInfo)
    {
        // Each call starts its own thread with no limit, so overlapping calls fetch in parallel.
        new Thread (new WeatherFetchTask (this, cityInfo)).start ();
    }

    public final void stopLocating ()
    {
        if (this.locator != null)
        {
            this.locator.stop ();
        }
    }
}

/*
 * Turns the weatherreflush broadcast into a relocate request (512) or a refetch request (256) on
 * WeatherService's handler. It first stores the intent's force flag on the service and then
 * chooses the message by service.autoLocate. Before sending, it raises pendingRequests, so later
 * broadcasts are refused until WeatherHandler counts the request back down.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class ForceReflushReceiver extends BroadcastReceiver
{
    final WeatherService service;
    
    ForceReflushReceiver (WeatherService service)
    {
        this.service = service;
    }

    public final void onReceive (Context context, Intent intent) 
    {
        // An intent without extras is ignored even when its action matches, and forceReflush keeps
        // its earlier value.
        if (intent != null)
        {
            Bundle bundle = intent.getExtras ();
            if (bundle != null && "com.evrotia.goscreenlock.theme.scene.getjar.weatherreflush".equals (intent.getAction ()))
            {
                // A missing "weather_isforce_reflush" extra reads as false, which clears any
                // earlier forced state.
                this.service.forceReflush = bundle.getBoolean ("weather_isforce_reflush", false);
                if (this.service.autoLocate)
                {
                    long lastUpdateTime = WeatherPrefs.getLastUpdateTime (this.service);
                    // With auto-locate on, relocates when the last update is over 900000 ms (15
                    // minutes) old or the refresh is forced. It does so only when no request is
                    // pending. E.g. an update 10 minutes ago with no force is ignored.
                    if (((System.currentTimeMillis () - lastUpdateTime > 900000L) || this.service.forceReflush) && null != this.service.weatherHandler && this.service.pendingRequests <= 0)
                    {
                        this.service.pendingRequests++;
                        if (null != this.service.weatherHandler)
                        {
                            this.service.weatherHandler.sendEmptyMessage (512);
                        }
                    }
                }
                else if (this.service.forceReflush && null != this.service.weatherHandler && this.service.pendingRequests <= 0)
                {
                    this.service.pendingRequests++;
                    if (null != this.service.weatherHandler)
                    {
                        this.service.weatherHandler.sendEmptyMessage (256);
                    }
                }
            }
        }
    }
}

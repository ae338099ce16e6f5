/*
 * Does WeatherService's weather work on this handler's thread, driven by message codes. 512 starts
 * locating and records the time. 256 refetches the current city. 4 takes a located city and
 * fetches only when the cache is missing, over an hour old, for another city, or forced. 13 stores
 * a new report, saves it, broadcasts it and restarts the hourly timer. pendingRequests is shared
 * with ForceReflushReceiver, which raises it before sending. This handler lowers it after each
 * result message, and failure codes are broadcast only while it is above 0.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;

import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CityInfo;

import java.util.Timer;

final class WeatherHandler extends Handler
{
    final WeatherService service;
    
    WeatherHandler (WeatherService service)
    {
        this.service = service;
    }

    public final void handleMessage (Message msg)
    {
        super.handleMessage (msg);
        // 512 and 256 skip the decrement at the end, so only result codes lower pendingRequests.
        if (512 == msg.what)
        {
            if (null != this.service.loader)
            {
                this.service.loader.startLocating ();
                Context context = this.service;
                long currentTimeMillis = System.currentTimeMillis ();
                ContentValues values = new ContentValues ();
                // Records when locating started as decimal text in columns[2].
                // WeatherPrefs.getLastUpdateTime reads it back for ForceReflushReceiver's
                // 15-minute check.
                values.put (MyProvider.columns[2], "" + currentTimeMillis);
                context.getContentResolver ().insert (MyProvider.contentUri, values);
            }
        }
        else if (256 == msg.what)
        {
            // Without a current city, a refetch request is dropped.
            if (null != this.service.loader && null != this.service.currentCity)
            {
                this.service.loader.fetchWeather (this.service.currentCity);
            }
        } 
        else
        {
            switch (msg.what)
            {
                // Each of these codes, including WeatherRequest's start 10 and end 11, is
                // broadcast as an unsuccessful result with the code as text. Codes 2 and 3 come
                // from LocationCallback, 5 from WeatherLoader.retryLocation, and 12 from a failed
                // request.
                case 2:
                case 3:
                case 5:
                case 6:
                case 7:
                case 9:
                case 10:
                case 11:
                case 12:
                {
                    // Work started without raising the counter, such as by the timer tasks, gets
                    // no broadcast for these codes.
                    if (this.service.pendingRequests > 0)
                    {
                        WeatherService.sendWeatherBroadcast (this.service, false, "" + msg.what, null,
                                0, 0F, 0F, 0F, null);
                    }
                    break;
                }
                case 4:
                {
                    // The located city becomes currentCity even when no fetch follows, so later
                    // 256 refetches use it.
                    this.service.currentCity = (CityInfo) msg.obj;
                    // E.g. a cache built 30 minutes ago for the same id with no force skips the
                    // fetch; one built 61 minutes ago triggers it. Ids are compared ignoring case.
                    if (null != this.service.currentCity
                            && (null == this.service.cachedWeather
                                    || System.currentTimeMillis () - this.service.cachedWeather.getmBuildTime () > DateUtils.HOUR_IN_MILLIS
                                    || !this.service.currentCity.getCityId ().equalsIgnoreCase (this.service.cachedWeather.getmCityId ()) || this.service.forceReflush))
                    {
                        // This increment offsets the decrement after the switch, so a located city
                        // that is fetched leaves the request counted until the fetch ends.
                        if (this.service.pendingRequests > 0)
                        {
                            this.service.pendingRequests++;
                        }
                        // The force flag is consumed as soon as the fetch starts.
                        this.service.forceReflush = false;
                        if (this.service.cachedWeather == null)
                        {
                            this.service.cachedWeather = new WeatherDataBean ();
                        }
                        // The cache takes the new city's id and name before the report arrives.
                        // Its build time and readings stay from the old report until message 13.
                        this.service.cachedWeather.setmCityId (this.service.currentCity.getCityId ());
                        this.service.cachedWeather.setmCityName (this.service.currentCity.getCityName ());
                        this.service.loader.fetchWeather (this.service.currentCity);
                    }
                    else if (this.service.needsRefresh)
                    {
                        // needsRefresh clears only when auto-locate is on and the cache is at most
                        // one hour old.
                        if (null != this.service.cachedWeather && this.service.autoLocate && System.currentTimeMillis () - this.service.cachedWeather.getmBuildTime () <= DateUtils.HOUR_IN_MILLIS)
                        {
                            this.service.needsRefresh = false;
                        }
                    }
                    break;
                }
                case 13:
                {
                    // A received report clears the force flag and stores 0 through saveStoredFlag.
                    this.service.forceReflush = false;
                    WeatherPrefs.saveStoredFlag (this.service, 0);
                    WeatherDataBean weatherDataBean = (WeatherDataBean) msg.obj;

                    // A first report creates the cache; the copies below then fill every field it
                    // carries.
                    if (null == this.service.cachedWeather)
                    {
                        this.service.cachedWeather = new WeatherDataBean ();
                        this.service.cachedWeather.setmCityId (weatherDataBean.getmCityId ());
                        this.service.cachedWeather.setmCityName (weatherDataBean.getmCityName ());
                    }
                    // Fields are copied into the existing cache object instead of replacing it.
                    // Its build time comes from the report, so case 4's one-hour test counts from
                    // when WeatherRequest built it.
                    this.service.cachedWeather.setmCityId (weatherDataBean.getmCityId ());
                    this.service.cachedWeather.setmCityName (weatherDataBean.getmCityName ());
                    this.service.cachedWeather.setmWeatherType (weatherDataBean.getmWeatherType ());
                    this.service.cachedWeather.setmWeatherCurrT (weatherDataBean.getmWeatherCurrT ());
                    this.service.cachedWeather.setmWeatherHighT (weatherDataBean.getmWeatherHighT ());
                    this.service.cachedWeather.setmWeatherLowT (weatherDataBean.getmWeatherLowT ());
                    this.service.cachedWeather.setmBuildTime (weatherDataBean.getmBuildTime ());
                    this.service.cachedWeather.setWeaterThemePreList (weatherDataBean.getWeaterThemePreList ());

                    // Saved before sendWeatherBroadcast reports success with code "13".
                    this.service.weatherSaver.save (this.service.cachedWeather);
                    WeatherService.sendWeatherBroadcast (this.service, true, "" + msg.what,
                            this.service.cachedWeather.getmCityName (),
                            this.service.cachedWeather.getmWeatherType (),
                            this.service.cachedWeather.getmWeatherCurrT (),
                            this.service.cachedWeather.getmWeatherHighT (),
                            this.service.cachedWeather.getmWeatherLowT (),
                            this.service.cachedWeather.getWeatherPreByteArray ());
                    // While timerStarted is false, each report replaces the refresh timer with one
                    // that fires RefreshTimerTask an hour later and then hourly, so the schedule
                    // restarts from the latest report.
                    if (!this.service.timerStarted)
                    {
                        try
                        {
                            // If the old timer or task is null, this throws NullPointerException.
                            // The catch swallows it, and no new timer is scheduled.
                            this.service.refreshTimer.cancel ();
                            this.service.refreshTimerTask.cancel ();
                            this.service.refreshTimer = null;
                            this.service.refreshTimerTask = null;

                            this.service.refreshTimer = new Timer ();
                            this.service.refreshTimerTask = new RefreshTimerTask (this);
                            this.service.refreshTimer.schedule (this.service.refreshTimerTask, DateUtils.HOUR_IN_MILLIS, DateUtils.HOUR_IN_MILLIS);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace ();
                        }
                    }
                    break;
                }
            }
            // Every message that reaches here, including codes with no case, lowers the counter by
            // one but never below 0.
            if (this.service.pendingRequests > 0)
            {
                this.service.pendingRequests--;
            }
        }
    }
}

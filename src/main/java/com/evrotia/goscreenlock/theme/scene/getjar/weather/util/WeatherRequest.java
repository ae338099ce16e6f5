/*
 * Runs one weather fetch for a WeatherReport through WeatherFetcher and turns its callbacks into
 * messages on the loader's handler. Codes sent: 10 when the request starts, 11 when it ends, 12 on
 * failure, and 13 with a WeatherDataBean when a report arrives. fetch prepares the fetcher with
 * init and the report's city id before calling start.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.os.Message;

import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.DayForecast;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.WeatherReport;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.request.WeatherCallback;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.request.WeatherFetcher;

import java.util.ArrayList;

final class WeatherRequest implements WeatherCallback
{
    private final boolean refreshing;
    private WeatherReport report;
    final WeatherLoader loader;
    
    public WeatherRequest (WeatherLoader loader, WeatherReport weatherReport)
    {
        this.loader = loader;
        this.refreshing = false;
        this.report = weatherReport;
    }

    public final void fetch ()
    {
        WeatherFetcher fetcher = new WeatherFetcher (this.loader.context, this.report, this);
        fetcher.init ();
        fetcher.setCityId (this.report.cityId);
        fetcher.start ();
    }

    public final void onRequestStart ()
    {
        if (null != this.loader.handler)
        {
            this.loader.handler.sendEmptyMessage (10);
        }
    }

    public final void onRequestEnd ()
    {
        if (null != this.loader.handler)
        {
            this.loader.handler.sendEmptyMessage (11);
        }
    }

    public final void onReportReceived (WeatherReport weatherReport)
    {
        // The current conditions come from nowWeather, which must be non-null here.
        float currentT = weatherReport.nowWeather.getCurrentTemp ();
        float highT = weatherReport.nowWeather.getHighTemp ();
        float lowT = weatherReport.nowWeather.getLowTemp ();
        WeatherDataBean wb = new WeatherDataBean ();
        wb.setmCityId (weatherReport.cityId);
        wb.setmCityName (weatherReport.cityName);
        wb.setmWeatherType (weatherReport.nowWeather.getWeatherType ());
        wb.setmWeatherCurrT (currentT);
        wb.setmWeatherHighT (highT);
        wb.setmWeatherLowT (lowT);
        // The build time is when the report arrives here, so WeatherHandler's one-hour freshness
        // checks count from this moment.
        wb.setmBuildTime (System.currentTimeMillis ());
        ArrayList<WeatherDataBean> weaterThemePreList = new ArrayList<WeatherDataBean> ();
        // One bean per forecast day, in report order. Each has current temperature 0, since a day
        // has only a high and a low. An empty forecasts list gives an empty preview list.
        for (int i = 0; i < weatherReport.forecasts.size (); i++)
        {
            WeatherDataBean weatherDataBean = new WeatherDataBean ();
            DayForecast day = weatherReport.forecasts.get (i);
            weatherDataBean.setmCityId (weatherReport.cityId);
            weatherDataBean.setmCityName (weatherReport.cityName);
            weatherDataBean.setmWeatherType (day.getWeatherType ());
            weatherDataBean.setmWeatherCurrT (0);
            weatherDataBean.setmWeatherHighT (day.getHighTemp ());
            weatherDataBean.setmWeatherLowT (day.getLowTemp ());
            weatherDataBean.setWeekDate (day.getWeekDate ());
            weatherDataBean.setmBuildTime (System.currentTimeMillis ());
            weaterThemePreList.add (weatherDataBean);
        }
        wb.setWeaterThemePreList (weaterThemePreList);
        Message msg = Message.obtain ();
        msg.obj = wb;
        // WeatherHandler caches, saves and broadcasts code 13 as a success.
        msg.what = 13;
        if (null != this.loader.handler)
        {
            this.loader.handler.sendMessage (msg);
        }
    }

    public final void onRequestFailed ()
    {
        if (null != this.loader.handler)
        {
            // WeatherHandler broadcasts code 12 as a failure while a request is counted.
            this.loader.handler.sendEmptyMessage (12);
        }
    }
}

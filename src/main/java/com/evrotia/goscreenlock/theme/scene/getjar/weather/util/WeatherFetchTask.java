/*
 * Runnable that WeatherLoader.fetchWeather runs on a new thread. It builds a WeatherReport from
 * the city's name and id and hands it to a new WeatherRequest, which fetches it and reports back
 * through the loader's handler.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.WeatherReport;

final class WeatherFetchTask implements Runnable
{
    final CityInfo city;
    final WeatherLoader loader;
    
    WeatherFetchTask (WeatherLoader loader, CityInfo city)
    {
        this.loader = loader;
        this.city = city;
    }

    public final void run ()
    {
        WeatherReport report = new WeatherReport (this.city.getCityName (), this.city.getCityId ());
        WeatherRequest request = new WeatherRequest (this.loader, report);
        request.fetch ();
    }
}

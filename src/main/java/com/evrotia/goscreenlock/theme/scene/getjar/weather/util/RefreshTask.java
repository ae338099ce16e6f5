package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import java.util.TimerTask;

final class RefreshTask extends TimerTask
{
    final WeatherService service;
    
    RefreshTask (WeatherService service)
    {
        this.service = service;
    }

    public final void run ()
    {
        // Same dispatch as RefreshTimerTask. 256 is sent while autoLocate is false and 512 once it
        // is true.
        if (null != this.service.weatherHandler)
        {
            if (!this.service.autoLocate)
            {
                this.service.weatherHandler.sendEmptyMessage (256);
            }
            else
            {
                this.service.weatherHandler.sendEmptyMessage (512);
            }
        }
    }
}

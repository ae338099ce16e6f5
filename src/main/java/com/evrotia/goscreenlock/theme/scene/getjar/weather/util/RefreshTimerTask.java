package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask
{
    final WeatherHandler handler;
    
    RefreshTimerTask (WeatherHandler handler)
    {
        this.handler = handler;
    }

    /**
     * Runs on the Timer thread and only posts to the handler. 256 refetches while the city is not
     * ready, and 512 relocates once it is.
     */
    public final void run ()
    {
        if (this.handler.service.weatherHandler != null)
        {
            if (!this.handler.service.cityReady)
            {
                this.handler.service.weatherHandler.sendEmptyMessage (256);
            }
            else
            {
                this.handler.service.weatherHandler.sendEmptyMessage (512);
            }
        }
    }
}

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
     * Runs on the Timer thread and only posts to the handler. 256 refetches while auto-locate is
     * off, and 512 relocates while it is on.
     */
    public final void run ()
    {
        if (this.handler.service.weatherHandler != null)
        {
            if (!this.handler.service.autoLocate)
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

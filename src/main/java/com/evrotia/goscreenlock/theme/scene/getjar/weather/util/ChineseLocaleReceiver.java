/*
 * Finishes the PopularcityActivity it was built with when any broadcast arrives and the default
 * locale's language is Chinese. The intent's content is never read.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Locale;

final class ChineseLocaleReceiver extends BroadcastReceiver
{
    final PopularcityActivity activity;
    
    ChineseLocaleReceiver (PopularcityActivity activity)
    {
        this.activity = activity;
    }

    public final void onReceive (Context context, Intent intent) 
    {
        Locale locale = Locale.getDefault (); 
        String language = locale.getLanguage ();
        // The match ignores case, so "zh" and "ZH" both close the activity; any other language
        // code leaves it open.
        if (language.equalsIgnoreCase ("zh"))
        {
            this.activity.finish ();
        }
    }
}

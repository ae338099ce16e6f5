package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener
{
    final AddChinaCityActivity activity;
    
    DismissListener (AddChinaCityActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Cancels a running search and then drops the task (clearSearchTask). With no search,
     * dismissing does nothing.
     */
    public final void onDismiss (DialogInterface dialog) 
    {
        if (null != this.activity.searchTask)
        {
            this.activity.searchTask.cancelSearch ();
            AddChinaCityActivity.clearSearchTask (this.activity);
        }
    }
}

/*
 * Handles the asynchronous results of city lookups and inserts for PopularcityActivity. A token-1
 * lookup that finds rows warns that the city already exists and dismisses the progress dialog. A
 * finished insert dismisses the dialog, toasts the city's name and closes the activity. The
 * insert's cookie must be the CityInfo that was inserted, because onInsertComplete casts params to
 * it.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.scene.getjar.R;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CityInfo;

final class CityQueryHandler extends AsyncQueryHandler
{
    final PopularcityActivity activity;
    
    public CityQueryHandler (PopularcityActivity activity, ContentResolver cr)
    {
        super(cr);
        this.activity = activity;
    }

    protected final void onQueryComplete (int token, Object params, Cursor cursor)
    {
        super.onQueryComplete (token, params, cursor);
        // Only token 1 is handled. Other tokens close nothing, not even the cursor.
        switch (token)
        {
            case 1:
                // An empty non-null cursor leaves the progress dialog open. Only a count above 0,
                // an exception or a null cursor dismisses it.
                if (cursor != null)
                {
                    try
                    {
                        // A non-empty result means the city is already stored, so the user is told.
                        if (cursor.getCount () > 0)
                        {
                            Toast.makeText (this.activity, R.string.cityexists, Toast.LENGTH_SHORT).show ();
                            PopularcityActivity.dismissProgressDialog (this.activity);
                        }
                    }
                    catch (Exception e)
                    {
                        // On an error, the same dismissProgressDialog call runs.
                        e.printStackTrace ();
                        PopularcityActivity.dismissProgressDialog (this.activity);
                    }
                    finally
                    {
                        // Runs on every non-null path, including after an exception, so the cursor
                        // never stays open here.
                        cursor.close ();
                    }
                    break;
                }
                // Reached only when the cursor is null.
                PopularcityActivity.dismissProgressDialog (this.activity);
                break;
        }
    }

    protected final void onInsertComplete (int token, Object params, Uri uri)
    {
        super.onInsertComplete (token, params, uri);
        PopularcityActivity.dismissProgressDialog (this.activity);
        // The cookie from the insert call comes back as params. Any type other than CityInfo
        // throws ClassCastException here, after the dialog is already dismissed.
        CityInfo cityInfo = (CityInfo)params;
        Toast.makeText (this.activity, this.activity.getString (R.string.add_city_successfully, cityInfo.getCityName ()), Toast.LENGTH_SHORT).show ();
        // Hands the caller RESULT_CANCELED with an empty Intent before finishing.
        this.activity.setResult (Activity.RESULT_CANCELED, new Intent ());
        this.activity.finish ();
    }
}

/*
 * Reads and writes weather settings and the cached city through MyProvider.contentUri, one value
 * per MyProvider.columns entry. Every getter queries the whole URI with no selection and parses
 * text from the first row. It falls back to a fixed default when the cursor is null, has no row,
 * or holds text that does not parse. Every writer inserts ContentValues holding only its own
 * columns. Columns used: 0 temperature scale, 1 auto-locate, 2 last update time, 3 to 7 the city,
 * 8 a stored flag.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CityInfo;

public final class WeatherPrefs
{
    public static int getTempScale (Context ctx)
    {
        // The default is 0. The moveToFirst result is ignored, so on an empty cursor getString
        // throws and the catch keeps 0.
        int tempScale = 0;
        Uri uri = MyProvider.contentUri;
        ContentResolver resolver = ctx.getContentResolver ();
        Cursor cursor = resolver.query (uri, null, null, null, null);
        if (null != cursor)
        {
            try
            {
                cursor.moveToFirst ();
                String tempScaleStr = cursor.getString (cursor.getColumnIndex (MyProvider.columns[0]));
                // A null value makes parseInt throw NumberFormatException, and 0 is kept.
                tempScale = Integer.parseInt (tempScaleStr);
            }
            catch (Exception e)
            {
                e.printStackTrace ();
            }
            finally
            {
                cursor.close ();
            }
        }
        return tempScale;
    }
    
    public static int getAutoLocate (Context ctx)
    {
        // The default is 1, unlike getTempScale's 0, so auto-locate counts as on when nothing is
        // stored.
        int autoLocate = 1;
        Uri uri = MyProvider.contentUri;
        ContentResolver resolver = ctx.getContentResolver ();
        Cursor cursor = resolver.query (uri, null, null, null, null);
        if (null != cursor)
        {
            try
            {
                // Here an empty cursor skips the read instead of throwing.
                if (cursor.moveToFirst ())
                {
                    String autoLocateStr = cursor.getString (cursor.getColumnIndex (MyProvider.columns[1]));
                    autoLocate = Integer.parseInt (autoLocateStr);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace ();
            }
            finally
            {
                cursor.close ();
            }
        }
        return autoLocate;
    }
    
    public static long getLastUpdateTime (Context ctx)
    {
        // The default is 1 ms. With nothing stored, ForceReflushReceiver's elapsed time is about
        // the whole current time, far beyond 15 minutes, so the first auto-locate broadcast
        // relocates.
        long lastUpdateTime = 1;
        Uri uri = MyProvider.contentUri;
        ContentResolver resolver = ctx.getContentResolver ();
        Cursor cursor = resolver.query (uri, null, null, null, null);
        if (null != cursor)
        {
            try
            {
                cursor.moveToFirst ();
                String lastUpdateTimeStr = cursor.getString (cursor.getColumnIndex (MyProvider.columns[2]));
                // Parses the decimal text written on WeatherHandler's 512 path; anything
                // unparsable keeps the default.
                lastUpdateTime = Long.parseLong (lastUpdateTimeStr);
            }
            catch (Exception e)
            {
                e.printStackTrace ();
            }
            finally
            {
                cursor.close ();
            }
        }
        return lastUpdateTime;
    }
    
    public static CityInfo getCachedCity (Context ctx)
    {
        Uri uri = MyProvider.contentUri;
        ContentResolver resolver = ctx.getContentResolver ();
        Cursor cursor = resolver.query (uri, null, null, null, null);
        // Fields are set one by one, so an exception partway leaves the earlier fields set and the
        // later ones unset. The id check below decides whether the object is returned.
        CityInfo cityInfo = new CityInfo ();
        if (null != cursor)
        {
            try
            {
                cursor.moveToFirst ();
                String cityId = cursor.getString (cursor.getColumnIndex (MyProvider.columns[3]));
                cityInfo.setCityId (cityId);
                String cityName = cursor.getString (cursor.getColumnIndex (MyProvider.columns[4]));
                cityInfo.setCityName (cityName);
                String cityNameEn = cursor.getString (cursor.getColumnIndex (MyProvider.columns[5]));
                cityInfo.setCityNameEn (cityNameEn);
                String cityNameCn = cursor.getString (cursor.getColumnIndex (MyProvider.columns[6]));
                cityInfo.setCityNameCn (cityNameCn);
                String cityCode = cursor.getString (cursor.getColumnIndex (MyProvider.columns[7]));
                cityInfo.setCityCode (cityCode);
            }
            catch (Exception e)
            {
                e.printStackTrace ();
            }
            finally
            {
                cursor.close ();
            }
        }
        // A null, empty or all-whitespace id returns null even when names were read. E.g. an id of
        // "  " gives null.
        if (null == cityInfo.getCityId () || cityInfo.getCityId ().trim ().length () <= 0)
        {
            cityInfo = null;
        }
        return cityInfo;
    }
    
    public static void saveCity (Context ctx, CityInfo cityInfo)
    {
        ContentValues values = cityValues (cityInfo);
        
        Uri uri = MyProvider.contentUri;
        ContentResolver resolver = ctx.getContentResolver ();
        resolver.insert (uri, values);
    }
    
    /** The columns 3 to 7 of a city, as saveCity writes them. */
    static ContentValues cityValues (CityInfo cityInfo)
    {
        // Null fields in cityInfo are put as null values rather than left out.
        ContentValues values = new ContentValues ();
        values.put (MyProvider.columns[3], cityInfo.getCityId ());
        values.put (MyProvider.columns[4], cityInfo.getCityName ());
        values.put (MyProvider.columns[5], cityInfo.getCityNameEn ());
        values.put (MyProvider.columns[6], cityInfo.getCityNameCn ());
        values.put (MyProvider.columns[7], cityInfo.getCityCode ());
        return values;
    }
    
    public static void saveStoredFlag (Context ctx, int flag)
    {
        ContentValues values = new ContentValues ();
        String flagStr = "" + flag;
        // Stored as decimal text in columns[8], the column getStoredFlag parses.
        values.put (MyProvider.columns[8], flagStr);
        Uri uri = MyProvider.contentUri;
        ContentResolver resolver = ctx.getContentResolver ();
        resolver.insert (uri, values);
    }
    
    public static int getStoredFlag (Context ctx)
    {
        // The default is 1 when nothing can be read. WeatherHandler stores 0 after each received
        // report.
        int storedFlag = 1;
        Uri uri = MyProvider.contentUri;
        ContentResolver resolver = ctx.getContentResolver ();
        Cursor cursor = resolver.query (uri, null, null, null, null);
        if (null != cursor)
        {
            try
            {
                // As in getAutoLocate, an empty cursor keeps the default without an exception.
                if (cursor.moveToFirst ())
                {
                    String storedFlagStr = cursor.getString (cursor.getColumnIndex (MyProvider.columns[8]));
                    storedFlag = Integer.parseInt (storedFlagStr);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace ();
            }
            finally
            {
                cursor.close ();
            }
        }
        return storedFlag;
    }
}

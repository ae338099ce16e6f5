/*
 * Shows the cities in PopularcityActivity.cityList as list rows, each with the city's display name
 * and its "more" icon hidden. The adapter reads the activity's list and inflater on every call and
 * keeps no copy, so changes to cityList appear after the list is notified.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.scene.getjar.R;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CityInfo;

final class CityListAdapter extends BaseAdapter
{
    final PopularcityActivity activity;
    
    private CityListAdapter (PopularcityActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The byte argument is never used; this constructor only delegates to the private one.
     */
    CityListAdapter (PopularcityActivity activity, byte marker)
    {
        this (activity);
    }

    public final int getCount ()
    {
        return this.activity.cityList != null ? this.activity.cityList.size () : 0;
    }

    /**
     * Returns the position itself rather than the CityInfo, so getItem yields an Integer.
     */
    public final Object getItem (int position)
    {
        return position;
    }

    public final long getItemId (int position)
    {
        return position;
    }

    public final View getView (int position, View itemView, ViewGroup parent)
    {
        View view = null;
        // With a null or empty list this returns null; getCount is 0 in the same case.
        if (this.activity.cityList != null && this.activity.cityList.size () > 0)
        {
            view = itemView;
            // Reuses the recycled row when one is given. Otherwise it inflates with attachToRoot
            // false, so the parent's layout params apply but the row is not added to the parent.
            if (itemView == null)
            {
                view = this.activity.inflater.inflate (R.layout.weather_addcity_list_item_layout, parent, false);
            }
            CityInfo cityInfo = this.activity.cityList.get (position);
            TextView titleTextview = (TextView)view.findViewById (R.id.addcity_list_item_title);
            ImageView moreImageView = (ImageView)view.findViewById (R.id.addcity_list_item_more);
            titleTextview.setText (cityInfo.getDisplayName ());
            moreImageView.setVisibility (View.GONE);
        }
        return view;
    }
}

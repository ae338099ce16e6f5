/*
 * Draws an AlertDialogBuilder's items as rows of text plus a radio button, checking only the row
 * whose position equals the builder's checkedItem. Both values are read on every getView, so after
 * checkedItem changes, a refresh moves the mark.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.scene.getjar.R;

final class SingleChoiceAdapter extends BaseAdapter
{
    final AlertDialogBuilder dialog;
    private LayoutInflater inflater;
    
    public SingleChoiceAdapter (AlertDialogBuilder dialog, ChoiceDialog owner)
    {
        this.dialog = dialog;
        // Only the inflater is kept from the owner dialog.
        this.inflater = owner.getLayoutInflater ();
    }

    public final View getView (int pos, View convertView, ViewGroup parent) 
    {
        if (convertView == null)
        {
            convertView = this.inflater.inflate (R.layout.weather_dialog_single_choice_item, null);
        }
        TextView itemText = (TextView)convertView.findViewById (R.id.single_item_text);
        RadioButton radioButton = (RadioButton)convertView.findViewById (R.id.single_item_ratiobutton);
        itemText.setText (this.dialog.items[pos]);
        // Both branches set the state because a recycled row may still show an earlier row's
        // check. E.g. checkedItem -1 leaves every row unchecked.
        if (pos == this.dialog.checkedItem)
        {
            radioButton.setChecked (true);
        }
        else
        {
            radioButton.setChecked (false);
        }
        return convertView;
    }

    /**
     * Every row has id 0 and a null item, so selection must go by position.
     */
    public final long getItemId (int position) 
    {
        return 0;
    }

    public final Object getItem (int position) 
    {
        return null;
    }

    public final int getCount () 
    {
        return this.dialog.items.length;
    }
}

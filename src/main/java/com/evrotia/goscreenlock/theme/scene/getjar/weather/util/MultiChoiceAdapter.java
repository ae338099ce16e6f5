/*
 * Draws an AlertDialogBuilder's items as rows of text plus a checkbox. The builder's items and
 * checkedItems arrays are read on every getView, so changes to them show after a refresh. The
 * owner ChoiceDialog supplies the LayoutInflater once, at construction.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.scene.getjar.R;

final class MultiChoiceAdapter extends BaseAdapter
{
    final AlertDialogBuilder dialog;
    private LayoutInflater inflater;
    ChoiceDialog owner;
    
    public MultiChoiceAdapter (AlertDialogBuilder dialog, ChoiceDialog owner)
    {
        this.dialog = dialog;
        this.owner = owner;
        this.inflater = owner.getLayoutInflater ();
    }

    public final View getView (int pos, View convertView, ViewGroup parent) 
    {
        if (convertView == null)
        {
            // Inflated with a null parent, so the root layout params of the row layout are not
            // resolved against the list.
            convertView = this.inflater.inflate (R.layout.weather_dialog_multi_choice_item, null);
        }
        TextView itemText = (TextView)convertView.findViewById (R.id.multi_item_text);
        CheckBox checkBox = (CheckBox)convertView.findViewById (R.id.multi_item_checkbox);
        itemText.setText (this.dialog.items[pos]);
        // checkedItems is indexed by the same position as items, so it must be at least as long as
        // items; otherwise this throws ArrayIndexOutOfBoundsException.
        checkBox.setChecked (this.dialog.checkedItems[pos]);
        return convertView;
    }

    /**
     * Every row has id 0 and a null item, so callers must go by position.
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
        // The row count comes from items alone, and a null items array throws here.
        return this.dialog.items.length;
    }
}

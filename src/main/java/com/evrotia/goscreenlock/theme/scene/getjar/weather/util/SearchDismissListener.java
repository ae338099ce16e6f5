/*
 * Ties a dialog's dismissal to AddCityActivity's search, so that closing the dialog stops the
 * search work.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.content.DialogInterface;

final class SearchDismissListener implements DialogInterface.OnDismissListener
{

	/**
	 * Held strongly; read for searchTask and hideKeyboard when the dialog closes.
	 */
	final AddCityActivity activity;

	SearchDismissListener(AddCityActivity addcityactivity)
	{
		this.activity = addcityactivity;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface)
	{
		// Closing the dialog cancels a running search and hides the keyboard; with no task nothing
		// happens.
		if (activity.searchTask != null)
		{
			activity.searchTask.cancelSearch();
			activity.hideKeyboard();
		}
	}

}

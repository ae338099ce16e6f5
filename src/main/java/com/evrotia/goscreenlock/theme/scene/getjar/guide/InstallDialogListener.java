/*
 * Click handler that shows the install dialog for the held activity and, unlike the finishing
 * listeners, leaves the activity open.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.guide;

import android.view.View;

import com.evrotia.goscreenlock.theme.scene.getjar.GOScreenLockInstallDialog;

final class InstallDialogListener implements View.OnClickListener {
	final ViewPageActivity activity;
	
	InstallDialogListener(ViewPageActivity activity_)
	{
		activity = activity_;
	}

	@Override
	public final void onClick(View v) {
		GOScreenLockInstallDialog.show(activity);
	}
}

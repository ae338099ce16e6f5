/*
 * Click handler that only shows the install dialog for the held activity; the activity stays open,
 * as with InstallDialogListener.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.guide;

import android.view.View;

import com.evrotia.goscreenlock.theme.scene.getjar.GOScreenLockInstallDialog;

final class InstallDialogOpenListener implements View.OnClickListener {
	final ViewPageActivity activity;

	InstallDialogOpenListener(ViewPageActivity activity_)
	{
		activity = activity_;
	}

	@Override
	public final void onClick(View v) {
		GOScreenLockInstallDialog.show(activity);
	}
}

/*
 * Click handler that opens the install dialog for the held activity and then finishes that
 * activity, with the dialog shown before finish is called.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.guide;

import android.view.View;

import com.evrotia.goscreenlock.theme.scene.getjar.GOScreenLockInstallDialog;

final class InstallAndFinishListener implements View.OnClickListener {
	final ViewPageActivity activity;
	
	InstallAndFinishListener(ViewPageActivity activity_)
	{
		activity = activity_;
	}

	@Override
	public final void onClick(View v) {
		GOScreenLockInstallDialog.show(activity);
		activity.finish();
	}
}

/*
 * Click handler with the same behavior as InstallAndFinishListener: it shows the install dialog
 * for the held activity, then finishes the activity.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.guide;

import android.view.View;

import com.evrotia.goscreenlock.theme.scene.getjar.GOScreenLockInstallDialog;

final class InstallAndFinishSecondListener implements View.OnClickListener {
	final ViewPageActivity activity;
	
	InstallAndFinishSecondListener(ViewPageActivity activity_)
	{
		activity = activity_;
	}

	@Override
	public final void onClick(View v) {
		GOScreenLockInstallDialog.show(activity);
		activity.finish();
	}
}

/*
 * Click handler for the custom-image option: it stores background index 3, then opens
 * ChangeImageActivity through PackageChecker.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.content.Intent;
import android.view.View;

import com.evrotia.goscreenlock.theme.scene.getjar.ThemeSetProvider;
import com.evrotia.goscreenlock.theme.scene.getjar.util.PackageChecker;

final class ImageOptionListener implements View.OnClickListener {
	final ThemeScenePanel owner;

	ImageOptionListener(ThemeScenePanel theOwner) {
		owner = theOwner;
	}

	@Override
	public final void onClick(View v) {
		ThemeSetProvider.setBackgroundIndex(owner.getContext(), 3);
		Intent intent = new Intent(owner.getContext(), ChangeImageActivity.class);
		// Starting an activity from a context that is not an activity requires the new-task flag.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PackageChecker.startActivity(owner.getContext(), null, intent);
	}

}

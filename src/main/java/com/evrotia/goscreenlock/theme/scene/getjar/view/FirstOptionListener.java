/*
 * Click handler that stores background index 1 through ThemeSetProvider, using the owning panel
 * only to supply a context.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.view.View;

import com.evrotia.goscreenlock.theme.scene.getjar.ThemeSetProvider;

final class FirstOptionListener implements View.OnClickListener {
	final ThemeScenePanel owner;

	FirstOptionListener(ThemeScenePanel theOwner) {
		owner = theOwner;
	}

	@Override
	public final void onClick(View v) {
		ThemeSetProvider.setBackgroundIndex(owner.getContext(), 1);
	}

}

/*
 * Click handler that stores background index 2 through ThemeSetProvider, using the owning panel
 * only to supply a context.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.view.View;

import com.evrotia.goscreenlock.theme.scene.getjar.ThemeSetProvider;

final class SecondOptionListener implements View.OnClickListener {
	final ThemeScenePanel owner;

	SecondOptionListener(ThemeScenePanel theOwner) {
		owner = theOwner;
	}

	@Override
	public final void onClick(View v) {
		ThemeSetProvider.setBackgroundIndex(owner.getContext(), 2);
	}

}

/*
 * Rotate3dAnimation made for one FlingRotateLayout, which it keeps as host for its whole life.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

final class FlingRotateAnimation extends Rotate3dAnimation {
	final FlingRotateLayout host;

	/**
	 * Keeps the FlingRotateLayout passed in as host.
	 */
	FlingRotateAnimation(FlingRotateLayout layout) {
		super();
		host = layout;
	}

	@Override
	protected final void onAngleChanged(float angle) {
		Math.abs(angle % 360f);
	}
}

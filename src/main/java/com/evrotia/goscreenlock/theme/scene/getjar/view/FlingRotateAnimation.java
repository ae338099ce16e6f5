package com.evrotia.goscreenlock.theme.scene.getjar.view;

final class FlingRotateAnimation extends Rotate3dAnimation {
	final FlingRotateLayout host;

	/**
	 * Keeps the FlingRotateLayout passed in as host.
	 */
	FlingRotateAnimation(FlingRotateLayout rotatelayout) {
		super();
		host = rotatelayout;
	}

	@Override
	protected final void onAngleChanged(float f) {
		Math.abs(f % 360f);
	}
}

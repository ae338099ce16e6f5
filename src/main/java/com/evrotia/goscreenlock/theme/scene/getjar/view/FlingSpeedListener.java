/*
 * Turns the horizontal fling velocity into a small integer speed and stores it in the owner's
 * flingSpeed field.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/*
 * Catches touch fling speed
 */
final class FlingSpeedListener extends GestureDetector.SimpleOnGestureListener {
	final FlingRotateLayout owner;

	FlingSpeedListener(FlingRotateLayout theOwner) {
		owner = theOwner;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		float speedUnit = DisplayUtil.scalePixels(2000);

		// Velocity is divided by a scaled 2000-pixel unit and rounded: if that unit is 2000, 5000
		// px/s gives round(2.5) = 3.
		owner.flingSpeed = Math.round(velocityX / speedUnit);
		// Results of -1, 0 or 1 all become 1; larger negative values keep their sign.
		owner.flingSpeed = Math.abs(owner.flingSpeed) > 1 ? owner.flingSpeed : 1;
		return super.onFling(e1, e2, velocityX, velocityY);
	}
}

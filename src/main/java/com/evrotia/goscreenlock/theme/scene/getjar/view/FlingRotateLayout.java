/*
 * Frame layout that spins itself in 3D as the user drags or flings horizontally. Each drag move
 * applies its angle at once through the shared rotateAnim. On release the animation either snaps
 * back to 0 or finishes a turn, and onAnimationEnd calls the onSpinEnd hook once for each
 * completed turn.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.scene.getjar.BackgroundChangeListener;

public class FlingRotateLayout extends FrameLayout implements Animation.AnimationListener, BackgroundChangeListener {
	public static int counter = 0;

	int flingSpeed;
	private boolean spinning = true;
	private float rotationAngle = 0f;
	private float touchStartX;
	protected Rotate3dAnimation rotateAnim = new FlingRotateAnimation(this);

	private GestureDetector.SimpleOnGestureListener gestureListener = new FlingSpeedListener(this);

	private GestureDetector gestureDetector;

	public FlingRotateLayout(Context context) {
		super(context);
		rotateAnim.setAnimationListener(this);
		gestureDetector = new GestureDetector(gestureListener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reset before every event; if the gesture detector's listener leaves it at 1, release is
		// treated as a slow drag, otherwise as a fling.
		flingSpeed = 1;
		gestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStartX = event.getRawX();
				rotationAngle = 0;
				spinning = false;

				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (flingSpeed == 1) {
					// Less than a quarter turn springs back; otherwise the spin completes a full
					// turn in the drag direction.
					if (Math.abs(rotationAngle) < 90) {
						rotateAnim.setRange(rotationAngle, 0);
						spinning = false;
					} else {
						rotateAnim.setRange(rotationAngle, rotationAngle > 0 ? 360 : -360);
						spinning = true;
					}
					rotateAnim.setDuration(360);
				} else {
					if (rotationAngle > 0) {
						// A faster fling spins two full turns in the same 360 ms.
						rotateAnim.setRange(rotationAngle, 720);
					} else {
						rotateAnim.setRange(rotationAngle, -720);
					}
					spinning = true;
					rotateAnim.setDuration(360);
				}
				rotateAnim.setAnimationListener(this);
				startAnimation(rotateAnim);
				break;
			case MotionEvent.ACTION_MOVE:
				// A third of the screen width equals 180 degrees: on a 480-pixel screen, dragging
				// 80 pixels right gives 90.
				rotationAngle = (event.getRawX() - touchStartX) / ((float) ScreenConfig.screenWidth / 3) * 180;
				rotateAnim.setRange(rotationAngle, rotationAngle);
				rotateAnim.setDuration(1);
				rotateAnim.setFillAfter(true);
				// Drag frames carry no listener, so their instant 1 ms animations never trigger
				// onAnimationEnd's spin-end hook.
				rotateAnim.setAnimationListener(null);
				startAnimation(rotateAnim);
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (spinning) {
			onSpinEnd();
			spinning = false;
		}
	}

	public void onSpinEnd() {
	}

	@Override
	public void onBackgroundChanged() {
	}
}

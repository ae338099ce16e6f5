/*
 * Listener holding the RotatingCircleView whose controller it shows again; only the end of the
 * animation acts.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * Once the options have faded out after the circle's spin back, the guide pager shows again.
 */
final class FadeEndListener implements Animation.AnimationListener {
	final RotatingCircleView owner;

	FadeEndListener(RotatingCircleView owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Start and repeat are ignored, so the controller becomes visible once, when the fade has
		// fully run.
		owner.controller.setVisibility(View.VISIBLE);
	}
}

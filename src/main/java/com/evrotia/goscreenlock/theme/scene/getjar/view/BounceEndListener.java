/*
 * Listener tied to one RotatingCircleView. None of its three callbacks acts, so nothing happens at
 * the start, repeat or end of the bounce.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.view.animation.Animation;

/**
 * Listens to the last option's bounce in; the options stay where it ends.
 */
final class BounceEndListener implements Animation.AnimationListener {
	final RotatingCircleView owner;

	BounceEndListener(RotatingCircleView owner) {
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
	}
}

/*
 * Single-method contract for views that can halt their running animation.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

public interface AnimationStopper {
	void stopAnimation();
}

/*
 * Receiver bound to one SceneView. Each broadcast it gets refreshes the scene's background first
 * and then the circle's.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the scene and its circle that the background changed: ChangeImageActivity, which may run
 * in another process than the scene, sends ACTION once the custom image is cropped, also when the
 * custom background was chosen already and only its image is new.
 */
final class SceneReceiver extends BroadcastReceiver {
	/**
	 * Senders must use exactly this action string for the receiver to be reached.
	 */
	static final String ACTION = "com.evrotia.goscreenlock.theme.scene.getjar.scenechange";

	final SceneView owner;

	SceneReceiver(SceneView owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The scene goes first. The view with id 2000 under owner must be a RotatingCircleView, or
		// the cast or the call fails.
		owner.onBackgroundChanged();
		// The circle shows the background too; FlipController finds it by the same id.
		((RotatingCircleView) owner.findViewById(2000)).onBackgroundChanged();
	}
}

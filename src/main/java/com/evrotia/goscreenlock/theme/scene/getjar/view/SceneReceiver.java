package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the scene that its background changed: ChangeImageActivity, which may run in another
 * process than the scene, sends ACTION once the custom image is cropped.
 */
final class SceneReceiver extends BroadcastReceiver {
	static final String ACTION = "com.evrotia.goscreenlock.theme.scene.getjar.scenechange";

	final SceneView owner;

	SceneReceiver(SceneView owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		owner.onBackgroundChanged();
	}
}

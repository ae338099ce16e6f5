/*
 * Takes CameraManager's torch events, updates FlashLightSwitchHandler's torchOn and has it
 * broadcast. Events for other cameras are ignored, and none match while the owner's cameraId is
 * null.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.switcher.handler;

import android.hardware.camera2.CameraManager;

/**
 * Keeps the owner's torch state for its camera and makes it broadcast each change. A torch that
 * becomes unavailable, because another app opened the camera, is off.
 */
final class TorchStateCallback extends CameraManager.TorchCallback {
	final FlashLightSwitchHandler owner;

	TorchStateCallback(FlashLightSwitchHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onTorchModeChanged(String cameraId, boolean enabled) {
		if (cameraId.equals(owner.cameraId)) {
			owner.torchOn = enabled;
			owner.sendStatus();
		}
	}

	@Override
	public final void onTorchModeUnavailable(String cameraId) {
		// Treated as off and reported in the same way.
		onTorchModeChanged(cameraId, false);
	}
}

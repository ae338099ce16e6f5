/*
 * The constructor picks the camera and registers TorchStateCallback, which writes torchOn for this
 * handler. toggle only asks CameraManager for the opposite of torchOn; the new state and its
 * broadcast come back through the callback. release unregisters the callback once, so a second
 * call does nothing.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

/**
 * Switch for the flash light, type code 16: the torch mode of the first camera with a flash unit.
 * STATUS 1 means the light is on and 0 off. The state is the one CameraManager last reported to
 * TorchStateCallback, which sends every change. Without a flash unit toggle() does nothing.
 */
final class FlashLightSwitchHandler implements SwitchHandler {
	private Context context;
	private CameraManager cameraManager;
	private TorchStateCallback callback;
	/**
	 * Package-visible for TorchStateCallback, which compares against cameraId and writes torchOn.
	 * cameraId stays null while no camera has a flash.
	 */
	String cameraId;
	boolean torchOn;

	public FlashLightSwitchHandler(Context context) {
		this.context = context;
		cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
		try {
			// The first camera whose FLASH_INFO_AVAILABLE is true wins, and a null value counts as
			// no flash. If listing the cameras fails, cameraId stays null.
			for (String id : cameraManager.getCameraIdList()) {
				if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id)
						.get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
					cameraId = id;
					break;
				}
			}
		} catch (CameraAccessException e) {
		}
		callback = new TorchStateCallback(this);
		// new Handler() binds the callback to the calling thread's Looper.
		cameraManager.registerTorchCallback(callback, new Handler());
	}

	@Override
	public final void toggle() {
		if (cameraId != null) {
			try {
				// torchOn is not changed here; it flips when the callback reports the new mode.
				cameraManager.setTorchMode(cameraId, !torchOn);
			} catch (CameraAccessException e) {
				// When the request fails, the unchanged state is broadcast so listeners still get
				// a reply.
				sendStatus();
			}
		}
	}

	@Override
	public final void sendStatus() {
		Intent intent = new Intent("scene_flash_light_change");
		if (torchOn) {
			intent.putExtra("STATUS", 1);
		} else {
			intent.putExtra("STATUS", 0);
		}
		context.sendBroadcast(intent);
	}

	@Override
	public final void release() {
		if (callback != null) {
			cameraManager.unregisterTorchCallback(callback);
			callback = null;
		}
	}

	@Override
	public final int getType() {
		return 16;
	}
}

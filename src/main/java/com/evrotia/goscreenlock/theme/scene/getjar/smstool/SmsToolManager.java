package com.evrotia.goscreenlock.theme.scene.getjar.smstool;

/**
 * The scene's shared SMS helper; RootView releases it when the host destroys the scene.
 */
public final class SmsToolManager {
	private static SmsToolManager instance;

	public static SmsToolManager getInstance() {
		if (instance == null) {
			instance = new SmsToolManager();
		}
		return instance;
	}

	public void release() {
		instance = null;
	}
}

/*
 * getInstance() builds the single instance on its first call. release() drops it, so the next call
 * builds a new one.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.common;

/**
 * The scene's shared resource cache; RootView releases it when the host destroys the scene.
 */
public final class ResourceCache {
	private static ResourceCache instance;

	public static ResourceCache getInstance() {
		if (instance == null) {
			instance = new ResourceCache();
		}
		return instance;
	}

	public void release() {
		instance = null;
	}
}

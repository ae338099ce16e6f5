/*
 * Base whose one abstract step is update; onRefreshed is static and takes the host as its
 * argument.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

/**
 * What a RefreshTask refreshes: update does the work, and onRefreshed follows it.
 */
abstract class RefreshHost {

	abstract void update();

	static void onRefreshed(RefreshHost host) {
	}
}

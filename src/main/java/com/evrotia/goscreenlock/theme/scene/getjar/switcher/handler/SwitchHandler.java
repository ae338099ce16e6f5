/*
 * The contract every quick switch meets, so that SwitchController can drive them all the same way.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.switcher.handler;

/**
 * One quick switch: toggle() changes the setting it owns, sendStatus() broadcasts the setting's
 * current state, release() drops what it registered, getType() is its type code in SwitchFactory.
 */
interface SwitchHandler {
	void toggle();

	void sendStatus();

	void release();

	int getType();
}

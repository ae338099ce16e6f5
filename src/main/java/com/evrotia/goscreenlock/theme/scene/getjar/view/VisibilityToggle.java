/*
 * Contract for views that recompute their visibility on request.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

public interface VisibilityToggle {
	void refreshVisibility();
}

/*
 * Callback that ThemeSetProvider.setBackgroundIndex invokes after it stores a new style.
 */
package com.evrotia.goscreenlock.theme.scene.getjar;

public interface BackgroundChangeListener {
	public void onBackgroundChanged();
}

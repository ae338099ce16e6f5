/*
 * A final class with no state, whose only member is a public no-argument constructor.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

public final class EmptyPlaceholder {

	public EmptyPlaceholder() {
	}
}

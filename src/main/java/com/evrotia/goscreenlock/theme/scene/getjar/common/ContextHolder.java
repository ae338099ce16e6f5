/*
 * A static holder for one context shared by the scene. get() returns null until init has run, and
 * a later init replaces the earlier context.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.common;

import android.content.Context;

/**
 * Holds the theme's context for helpers that have none of their own; RootView sets it before it
 * builds any view.
 */
public final class ContextHolder {
	private static Context context;

	public static void init(Context theContext) {
		context = theContext;
	}

	public static Context get() {
		return context;
	}
}

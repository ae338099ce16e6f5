/*
 * FrameLayout built from a context alone; reset and destroy take no action, so they may be called
 * in any order.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The guide pager's third and last page, after the switches and the forecast. It holds nothing
 * yet, so resetting and destroying it have nothing to do.
 */
final class ThirdGuidePage extends FrameLayout {

	ThirdGuidePage(Context context) {
		super(context);
	}

	final void reset() {
	}

	final void destroy() {
	}
}

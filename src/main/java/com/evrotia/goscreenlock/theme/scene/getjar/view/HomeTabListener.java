/*
 * Routes every touch on the home tab to the menu bar's shared gesture handler after marking tab 2
 * as the active one.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.view.MotionEvent;
import android.view.View;

final class HomeTabListener implements View.OnTouchListener
{
	final MenuBarView owner;
	HomeTabListener(MenuBarView menuBar)
	{
		owner = menuBar;
	}

	public final boolean onTouch(View view, MotionEvent event)
	{
		owner.activeTab = 2;
		return owner.handleTouch(event, view, owner.activeTab);
	}
}

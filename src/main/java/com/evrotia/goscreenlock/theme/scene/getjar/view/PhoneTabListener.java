/*
 * Routes every touch on the phone tab to the menu bar's shared gesture handler after marking tab 1
 * as the active one.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.view.MotionEvent;
import android.view.View;

final class PhoneTabListener implements View.OnTouchListener
{
	final MenuBarView owner;
	PhoneTabListener(MenuBarView menuBar)
	{
		owner = menuBar;
	}

	public final boolean onTouch(View view, MotionEvent event)
	{
		owner.activeTab = 1;
		return owner.handleTouch(event, view, owner.activeTab);
	}
}

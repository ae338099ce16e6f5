/*
 * Routes every touch on the sms tab to the menu bar's shared gesture handler after marking tab 3
 * as the active one.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.view.MotionEvent;
import android.view.View;

final class SmsTabListener implements View.OnTouchListener
{
	final MenuBarView owner;
	SmsTabListener(MenuBarView menuBar)
	{
		owner = menuBar;
	}

	public final boolean onTouch(View view, MotionEvent event)
	{
		owner.activeTab = 3;
		return owner.handleTouch(event, view, owner.activeTab);
	}
}

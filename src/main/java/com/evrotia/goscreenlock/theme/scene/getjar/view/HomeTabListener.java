package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.view.MotionEvent;
import android.view.View;

final class HomeTabListener implements View.OnTouchListener
{
	final MenuBarView owner;
	HomeTabListener(MenuBarView menubarview)
	{
		owner = menubarview;
	}

	public final boolean onTouch(View view, MotionEvent motionevent)
	{
		// Tab 2 makes TabAnimationListener launch "home" once the slide-away ends.
		owner.activeTab = 2;
		return owner.handleTouch(motionevent, view, owner.activeTab);
	}
}

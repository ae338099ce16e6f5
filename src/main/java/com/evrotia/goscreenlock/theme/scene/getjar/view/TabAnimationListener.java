/*
 * Runs when the menu bar's launch slide ends. It passes the dragged tab's name to
 * PackageChecker.launch, then sets the content's bottom margin to the full screen height. A tab
 * value outside 1 to 3 launches nothing but still sets the margin, and onShow and reset later
 * bring the margins back to zero.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.view.animation.Animation;

import com.evrotia.goscreenlock.theme.scene.getjar.util.PackageChecker;

final class TabAnimationListener implements Animation.AnimationListener
{
	final MenuBarView owner;
	final int tab;

	TabAnimationListener(MenuBarView menuBar, int tab)
	{
		owner = menuBar;
		this.tab = tab;
	}

	public final void onAnimationStart(Animation animation)
	{
	}

	public final void onAnimationRepeat(Animation animation)
	{
	}

	public final void onAnimationEnd(Animation animation)
	{
		if (tab == 1)
		{
			PackageChecker.launch(owner.getContext(), "phone");
		} else if (tab == 2)
		{
			PackageChecker.launch(owner.getContext(), "home");
		} else if (tab == 3)
		{
			PackageChecker.launch(owner.getContext(), "sms");
		}
		owner.contentParams.bottomMargin = ScreenConfig.screenHeight;
        owner.content.setLayoutParams(owner.contentParams);
	}
}

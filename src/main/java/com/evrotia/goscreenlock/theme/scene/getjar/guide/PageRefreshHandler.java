/*
 * Handler that moves the activity's pager on by one page for each message whose what is 4, as
 * posted by AutoScrollTask; other codes are ignored.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.guide;

import android.os.Handler;
import android.os.Message;

final class PageRefreshHandler extends Handler {
	final ViewPageActivity activity;
	
	PageRefreshHandler(ViewPageActivity activity_)
	{
		activity = activity_;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			activity.showNextPage();
			break;
			
		default:
			break;
		}
	}
}

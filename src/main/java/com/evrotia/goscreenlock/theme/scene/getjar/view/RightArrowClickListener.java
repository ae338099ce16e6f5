package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.view.View;

/**
 * Forwards clicks to GuideView.onArrowClick, which tells left from right by the view.
 */
final class RightArrowClickListener implements View.OnClickListener {

	final GuideView guide;

	RightArrowClickListener(GuideView guideView) {
		super();
		guide = guideView;
	}

	@Override
	public final void onClick(View view) {
		guide.onArrowClick(view);
	}
}

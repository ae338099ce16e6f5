package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.view.View;

/**
 * Forwards clicks to GuideView.onArrowClick, which tells left from right by the view.
 */
final class LeftArrowClickListener implements View.OnClickListener {

    final GuideView guide;

    LeftArrowClickListener(GuideView guideView) {
        guide = guideView;
    }

    @Override
    public final void onClick(View view) {
        guide.onArrowClick(view);
    }
}

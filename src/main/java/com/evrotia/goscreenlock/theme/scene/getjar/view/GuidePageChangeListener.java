/*
 * Keeps GuideView in step with the ViewPager's selection. Each selected index is written to
 * guide.currentPage, which onArrowClick reads to pick the next page. Arrow visibility is then set
 * so no arrow points past an end: page 0 hides the left arrow, page 2 hides the right one, and any
 * other index shows both.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.support.v4.view.ViewPager;
import android.view.View;

final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    final GuideView guide;

    GuidePageChangeListener(GuideView guideView) {
        guide = guideView;
    }

    @Override
    public final void onPageSelected(int page) {
        guide.currentPage = page;
        if (guide.currentPage == 0) {
            guide.leftArrow.setVisibility(View.GONE);
            guide.rightArrow.setVisibility(View.VISIBLE);
        } else if (guide.currentPage == 2) {
            guide.leftArrow.setVisibility(View.VISIBLE);
            guide.rightArrow.setVisibility(View.GONE);
        } else {
            guide.leftArrow.setVisibility(View.VISIBLE);
            guide.rightArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        /**
         * 正在滑动
         */
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        /**
         * 状态改变的回调，状态包括：0-空闲，1-拖动中，2-自动滑向目标页
         */
    }

}

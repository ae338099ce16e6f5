/*
 * Builds a three-page guide screen: a ViewPager holding a QuickSwitchPanel, a ForecastStripView
 * and a ThirdGuidePage, with left and right arrow images in a separate container laid over it. All
 * sizes are read from ScreenConfig during construction, so they use whatever metrics it holds at
 * that moment. Arrow clicks reach onArrowClick through the two arrow listeners and move one page
 * from currentPage, while GuidePageChangeListener writes currentPage and toggles the arrows on
 * each selection. Data bundles go only to the forecast page, and destroy tears the pages down
 * once, leaving pager null.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.scene.getjar.R;
import com.evrotia.goscreenlock.theme.scene.getjar.guide.ViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 主屏幕的内容显示：ViewPager 加左右两个切换箭头，使用 FrameLayout 作为基础容器
 */
public final class GuideView extends FrameLayout implements MonitorListener, GuideController {

    boolean firstRun;
    FrameLayout pagerContainer;
    FrameLayout arrowContainer;
    int currentPage;
    ImageView leftArrow;
    ImageView rightArrow;

    private ViewPager pager;
    private List pages;
    private QuickSwitchPanel switchPage;
    private ForecastStripView forecastPage;
    private ThirdGuidePage thirdPage;
    private ViewPageAdapter adapter;
    /**
     * Copy of currentPage taken at each arrow click, so the branch below tests one value.
     */
    private int lastSelectedPage;

    public GuideView(Context context, Activity parent) {
        super(context);
        firstRun = true;

        // Width is the full scaled screen width and the height wraps the pager, pinned to the top
        // centre.
        FrameLayout.LayoutParams pagerContainerParams = new FrameLayout.LayoutParams(ScreenConfig.screenWidth,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        pagerContainer = new FrameLayout(context);
        addView(pagerContainer, pagerContainerParams);
        FrameLayout.LayoutParams arrowContainerParams = new FrameLayout.LayoutParams(ScreenConfig.screenWidth,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Pushes the arrows below the top by 40 design pixels in the 1280-high layout; e.g. a
        // screenHeight of 800 gives scaleY 0.625 and a 25 px margin.
        arrowContainerParams.topMargin = (int) (40F * ScreenConfig.scaleY);

        arrowContainer = new FrameLayout(context);
        addView(arrowContainer, arrowContainerParams);
        pager = new ViewPager(context);
        pager.setHorizontalFadingEdgeEnabled(false);

        // GB上关闭ViewPager的OverScrollMode
        int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        // setOverScrollMode is a View method from API 9 on, so older platforms skip the call.
        if (sdkVersion >= Build.VERSION_CODES.GINGERBREAD) {
            pager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        }
        FrameLayout.LayoutParams pagerParams = new FrameLayout.LayoutParams(
                ScreenConfig.screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        pagerContainer.addView(pager, pagerParams);

        // The order of adds fixes the page indices 0, 1 and 2, which onArrowClick, showMainPage,
        // reset and GuidePageChangeListener all hard-code.
        pages = new ArrayList();
        switchPage = new QuickSwitchPanel(context, parent);
        forecastPage = new ForecastStripView(context);
        thirdPage = new ThirdGuidePage(context);

        pages.add(switchPage);
        pages.add(forecastPage);
        pages.add(thirdPage);
        adapter = new ViewPageAdapter(pages);
        // currentPage starts at page 0, where the pager opens. After that,
        // GuidePageChangeListener overwrites it on every selection.
        currentPage = 0;
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new GuidePageChangeListener(this));
        // Both arrow dimensions scale by scaleY only; e.g. scaleY 0.625 makes each arrow 27 by 40
        // px after truncation.
        FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(
                (int) (44F * ScreenConfig.scaleY), (int) (65F * ScreenConfig.scaleY),
                Gravity.LEFT | Gravity.TOP);
        leftArrow = new ImageView(getContext());
        leftArrow.setBackgroundResource(R.drawable.arrow_l);
        leftArrow.setOnClickListener(new LeftArrowClickListener(this));
        arrowContainer.addView(leftArrow, leftParams);
        FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(
                (int) (44F * ScreenConfig.scaleY), (int) (65F * ScreenConfig.scaleY),
                Gravity.RIGHT | Gravity.TOP);
        rightArrow = new ImageView(getContext());
        rightArrow.setBackgroundResource(R.drawable.arrow_r);
        rightArrow.setOnClickListener(new RightArrowClickListener(this));
        arrowContainer.addView(rightArrow, rightParams);
    }

    /**
     * Moves one page toward the clicked arrow's side. A right click on page 2 or a left click on
     * page 0 matches no branch and does nothing, and once destroy has nulled pager every click is
     * ignored.
     */
    public final void onArrowClick(View arrow) {
        if (pager != null) {
            lastSelectedPage = currentPage;
            if (arrow == rightArrow && lastSelectedPage == 0) {
                if (arrow != null) {
                    pager.setCurrentItem(1);
                }
            } else if (arrow == rightArrow && lastSelectedPage == 1) {
                if (arrow != null) {
                    pager.setCurrentItem(2);
                }
            } else if (arrow == leftArrow && lastSelectedPage == 1) {
                if (arrow != null) {
                    pager.setCurrentItem(0);
                }
            } else if (arrow == leftArrow && lastSelectedPage == 2) {
                if (arrow != null) {
                    pager.setCurrentItem(1);
                }
            }
        }
    }

    @Override
    public final void showMainPage() {
        // Selects index 1, the ForecastStripView; this dereferences pager, so it must not run
        // after destroy.
        pager.setCurrentItem(1);
    }

    @Override
    public final void onShow() {
        // done nothing
    }

    @Override
    public final void reset() {
        // Resets the third page first, then returns to index 1; like showMainPage it needs pager,
        // so it fails after destroy.
        if (thirdPage != null) {
            thirdPage.reset();
        }
        pager.setCurrentItem(1);
    }

    @Override
    public final void destroy() {
        // SceneView's event walk destroys the pager before SceneView's own call does.
        if (pager == null) {
            return;
        }
        // Each page releases its own resources before the pager and lists are dropped.
        if (thirdPage != null) {
            thirdPage.destroy();
        }

        if (forecastPage != null) {
            forecastPage.destroy();
        }

        if (switchPage != null) {
            switchPage.destroy();
        }

        pager.clearFocus();
        thirdPage.removeAllViews();
        removeView(thirdPage);
        // Nulling pager makes a second destroy return at the guard above and turns onArrowClick
        // into a no-op.
        pager = null;
        adapter = null;
        pages.clear();
        pages = null;
        thirdPage = null;
        // Detaches both containers, so the pager and the arrows leave this view.
        removeAllViews();
    }

    @Override
    public final void onDataReceived(Bundle bundle) {
        // Only the forecast page consumes bundles; the other pages never see them.
        if (forecastPage != null) {
            forecastPage.onDataReceived(bundle);
        }
    }
}

package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.view.View;
import android.view.animation.Animation;

import com.evrotia.goscreenlock.theme.scene.getjar.ThemeSetProvider;

/**
 * 驱动目标控件的翻转动画，并监听动画结束
 */
final class FlipAnimationDriver implements Animation.AnimationListener {

    final FlipController controller;
    private View view;
    protected Rotate3dAnimation animation;
    private boolean pendingReverse;
    private boolean pendingFinish;

    /**
     * Starts with a FrontFlipAnimation, which uses the default 0-360 degree range.
     */
    public FlipAnimationDriver(FlipController controller, View view) {
        this.controller = controller;
        pendingReverse = false;
        pendingFinish = false;
        animation = new FrontFlipAnimation(this);
        this.view = view;
    }

    /**
     * The duration is fixed at 1000 ms, and the offset is in ms. The listener is attached only
     * when listen is true, so only those runs call back into onAnimationEnd. Every start marks
     * first-in as shown.
     */
    public final void startAnimation(boolean listen, int offset) {
        animation.setDuration(1000L);
        animation.setStartOffset(offset);
        if (listen) {
            animation.setAnimationListener(this);
        }
        view.startAnimation(animation);
        ThemeSetProvider.markFirstInShown(view.getContext());
    }

    public final void clearAnimation() {
        view.clearAnimation();
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (pendingReverse) {
            // 动画在这里循环
            this.animation.setRange(0F, 360F);
            startAnimation(true, 0);
            pendingReverse = false;
        } else if (pendingFinish) {
            pendingFinish = false;
            // First-in is marked only while the controller is still flipping, so a stopped flip
            // leaves it unchanged.
            if (controller.flipping) {
                ThemeSetProvider.markFirstInShown(view.getContext());
            }

        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}

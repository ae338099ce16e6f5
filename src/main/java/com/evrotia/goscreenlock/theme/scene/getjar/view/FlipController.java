/*
 * Runs a flip animation, through a FlipAnimationDriver, on the child with id 2000 inside the given
 * container. startFlip sets flipping and starts a run delayed 360 ms with no end listener.
 * stopFlip clears the flag and the animation, then returns ThemeSetProvider.isFirstIn. release
 * drops the driver, so no other call may follow it.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.view.ViewGroup;

import com.evrotia.goscreenlock.theme.scene.getjar.ThemeSetProvider;

/**
 * 文件级的简单控件,用来控制主屏幕的翻转动画
 */
public final class FlipController {

    private FlipAnimationDriver animator;
    private ViewGroup container;
    boolean flipping = false;

    public FlipController(ViewGroup view) {
        container = view;
        animator = new FlipAnimationDriver(this, container.findViewById(2000));
    }

    public final void startFlip() {
        flipping = true;
        animator.startAnimation(false, 360);
    }

    public final boolean stopFlip() {
        flipping = false;
        animator.clearAnimation();
        return ThemeSetProvider.isFirstIn(container.getContext());
    }

    public final void release() {
        animator.clearAnimation();
        animator = null;
    }
}

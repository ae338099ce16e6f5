/*
 * A Rotate3dAnimation subclass that FlipAnimationDriver builds as its animation, keeping that
 * driver in the owner field.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

final class FrontFlipAnimation extends Rotate3dAnimation {

    final FlipAnimationDriver owner;

    FrontFlipAnimation(FlipAnimationDriver driver) {
        super();
        owner = driver;
    }

    @Override
    protected final void onAngleChanged(float angle) {
        angle %= 360F;
        angle = Math.abs(angle);
    }
}

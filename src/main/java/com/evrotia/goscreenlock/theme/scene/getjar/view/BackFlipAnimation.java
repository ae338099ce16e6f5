/*
 * A Rotate3dAnimation subclass that stores the RotatingCircleView it is built with in its owner
 * field.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

final class BackFlipAnimation extends Rotate3dAnimation {
    final RotatingCircleView owner;

    BackFlipAnimation(RotatingCircleView view) {
        super();
        owner = view;
    }

    @Override
    protected final void onAngleChanged(float angle) {
        angle %= 360F;
        angle = Math.abs(angle);
    }
}

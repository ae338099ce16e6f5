/*
 * Rotates a view in 3D about its centre, around the Y axis by default or around the X axis after
 * useXAxis. Each frame interpolates an angle from fromDegrees across rangeDegrees, builds the
 * rotation with a Camera, shifts it so the pivot is the view centre, and passes the angle to
 * onAngleChanged for subclasses. The default range is one full turn, 0 to 360 degrees.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Build;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {

    /**
     * Axis selector: 1 rotates around X; 2, the default, and any other value rotate around Y.
     */
    private int axis;
    float pivotX;
    float pivotY;
    float fromDegrees;
    float toDegrees;
    float rangeDegrees;
    Camera camera;

    public Rotate3dAnimation() {
        axis = 2;
        fromDegrees = 0.0F;
        toDegrees = 360F;
        rangeDegrees = toDegrees - fromDegrees;
        camera = new Camera();
        // On platforms without Camera.setLocation the call throws NoSuchMethodError, caught here
        // so the camera keeps its default location.
        try {
            // check if we get the new camera.setLocation function
            // to replace the old one
            int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
            if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
                camera.setLocation(0, 0, DisplayUtil.dipToPx(-50));
            } else {
                camera.setLocation(0, 0, DisplayUtil.dipToPx(-20));
            }
        } catch (NoSuchMethodError e) {
            // nothing to do
        }
    }

    /**
     * Recomputes rangeDegrees so the next frame uses the new span; e.g. setRange(0, 360) gives a
     * range of 360.
     */
    public final void setRange(float from, float to) {
        fromDegrees = from;
        toDegrees = to;
        rangeDegrees = toDegrees - fromDegrees;
    }

    public final void useXAxis() {
        axis = 1;
    }

    @Override
    protected void applyTransformation(float progress, Transformation transformation) {
        Matrix matrix = transformation.getMatrix();
        // Linear in progress; e.g. from 0 with range 360 at progress 0.25 gives 90 degrees.
        float degrees = fromDegrees + rangeDegrees * progress;
        // Saving and restoring the camera keeps each frame's rotation from adding onto the
        // previous one.
        camera.save();
        camera.translate(0.0F, 0.0F, 0.0F);
        if (axis == 1) {
            camera.rotateX(degrees);
        } else {
            camera.rotateY(degrees);
        }
        camera.getMatrix(matrix);
        camera.restore();
        // preTranslate moves the pivot to the origin before the rotation and postTranslate moves
        // it back, so a 200 by 100 view turns about (100, 50).
        matrix.postTranslate(pivotX, pivotY);
        matrix.preTranslate(-pivotX, -pivotY);
        onAngleChanged(degrees);
    }

    protected void onAngleChanged(float angle) {
        // use for sub-class
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // RELATIVE_TO_SELF makes the pivot half of the view's own width and height.
        pivotX = resolveSize(Animation.RELATIVE_TO_SELF, 0.5F, width, parentWidth);
        pivotY = resolveSize(Animation.RELATIVE_TO_SELF, 0.5F, height, parentHeight);
    }

    /**
     * Tells the framework the transformation leaves the view's bounds unchanged.
     */
    @Override
    public boolean willChangeBounds() {
        return false;
    }
}

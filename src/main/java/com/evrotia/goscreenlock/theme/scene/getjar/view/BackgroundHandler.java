/*
 * Loads a user-chosen background image into a SceneView whenever a message arrives; the message's
 * contents are ignored. If PackageChecker supplies a bitmap, the old bitmaps are recycled and a
 * screen-fitted copy becomes the view's background. Otherwise the stored background index is set
 * to 1 and the first built-in background resource is used instead.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import com.evrotia.goscreenlock.theme.scene.getjar.ThemeSetProvider;
import com.evrotia.goscreenlock.theme.scene.getjar.util.BitmapUtil;
import com.evrotia.goscreenlock.theme.scene.getjar.util.PackageChecker;

final class BackgroundHandler extends Handler {
    final SceneView owner;

    BackgroundHandler(SceneView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        Bitmap bitmap = PackageChecker.getCustomBackground(owner.getContext());
        if (bitmap != null) {
            // Both old bitmaps are recycled while the fields still hold them; reassigning first
            // would drop the only references.
            DisplayUtil.recycle(owner.background);
            DisplayUtil.recycle(owner.rawBitmap);
            owner.rawBitmap = PackageChecker.getCustomBackground(owner.getContext());
            owner.background = BitmapUtil.fitToScreen(owner.rawBitmap);
            owner.setBackgroundDrawable(new BitmapDrawable(owner.background));
        } else {
            ThemeSetProvider.setBackgroundIndex(owner.getContext(), 1);
            owner.setBackgroundResource(owner.backgroundIds[0]);
        }
    }
}

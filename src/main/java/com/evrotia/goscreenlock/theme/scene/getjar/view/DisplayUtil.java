/*
 * Static helpers with no state of their own. Layout sizes are multiplied by ScreenConfig's scales
 * and truncated; dp sizes are multiplied by the density read through ContextHolder and rounded.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.evrotia.goscreenlock.theme.scene.getjar.common.ContextHolder;

/**
 * Sizes of the scene, scaled from its 720x1280 layout base by ScreenConfig.scaleX and scaleY, or
 * from dp by the screen's density; and the scene's bitmap helpers.
 */
final class DisplayUtil {

	/** A length of the 1280 px high layout base on this screen: 34 gives 34 at 1280 px. */
	static int scaleY(int size) {
		// The cast truncates: 35 at scale 1.5 gives 52.5 and so 52.
		return (int) (size * ScreenConfig.scaleY);
	}

	/** A length of the 720 px wide layout base on this screen: 70 gives 105 at 1080 px. */
	static int scaleX(int size) {
		return (int) (size * ScreenConfig.scaleX);
	}

	/** A vertical position, as scaleY. */
	static int scale(int size) {
		return scaleY(size);
	}

	/** A text size or vertical gap, as scaleY. */
	static int scaleSize(int size) {
		return scaleY(size);
	}

	/** A width, distance or speed unit, as scaleX. */
	static int scalePixels(int size) {
		return scaleX(size);
	}

	/** Pixels of a length in dp: -50 gives -100 at density 2. */
	static int dipToPx(int dp) {
		// Math.round rounds half up: -3 dp at density 1.5 gives -4.5 and so -4, while 3 dp gives
		// 4.5 and so 5.
		return Math.round(dp * getDensityX());
	}

	static int sizeDp(int dp) {
		return dipToPx(dp);
	}

	static int scaleDp(int dp) {
		return dipToPx(dp);
	}

	static float getDensityX() {
		return metrics().density;
	}

	/**
	 * Same value as getDensityX, since density has no separate axes.
	 */
	static float getDensityY() {
		return metrics().density;
	}

	static Bitmap decodeBitmap(Context context, int id) {
		return BitmapFactory.decodeResource(context.getResources(), id);
	}

	/** Frees a bitmap; null or freed already is fine. */
	static void recycle(Bitmap bitmap) {
		// The check makes a second call with the same bitmap do nothing.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	static void recycleBitmap(Bitmap bitmap) {
		recycle(bitmap);
	}

	private static DisplayMetrics metrics() {
		// ContextHolder must already hold a context before any dp or density method runs.
		return ContextHolder.get().getResources().getDisplayMetrics();
	}
}

/*
 * Crops and scales bitmaps to a target size without stretching them.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class BitmapUtil {

	/**
	 * Fits a picture to the screen (PackageChecker.displayWidth by displayHeight), for the scene's
	 * background.
	 */
	public static Bitmap fitToScreen(Bitmap source) {
		return fit(source, PackageChecker.displayWidth, PackageChecker.displayHeight);
	}

	/**
	 * Cuts the largest middle part with the aspect of width by height out of the picture and
	 * scales it to that size: 400x400 fit to 200x100 keeps the middle 400x200, halved.
	 */
	public static Bitmap fit(Bitmap source, int width, int height) {
		// Multiplying before dividing keeps integer precision. For 300x600 fit to 200x100,
		// cropWidth is min(300, 1200) = 300 and cropHeight is min(600, 150) = 150.
		int cropWidth = Math.min(source.getWidth(), source.getHeight() * width / height);
		int cropHeight = Math.min(source.getHeight(), source.getWidth() * height / width);
		Matrix matrix = new Matrix();
		matrix.setScale((float) width / cropWidth, (float) height / cropHeight);
		// The crop is centred: for the 300x150 crop of 300x600 the offsets are 0 and 225, and a
		// filtered scale of 2/3 each way makes it 200x100.
		return Bitmap.createBitmap(source, (source.getWidth() - cropWidth) / 2,
				(source.getHeight() - cropHeight) / 2, cropWidth, cropHeight, matrix, true);
	}
}

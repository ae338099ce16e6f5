/*
 * Static helpers for the scene: package lookups, the user's cropped background, date format and
 * formatting, launching the dialer, messages, home or the preview, and a short vibration.
 * displayWidth and displayHeight are plain static fields that stay 0 until set elsewhere;
 * BitmapUtil.fitToScreen reads them.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Vibrator;

import com.evrotia.goscreenlock.theme.scene.getjar.PreviewTheme;
import com.evrotia.goscreenlock.theme.scene.getjar.view.ChangeImageActivity;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PackageChecker {

	/** The display's size in pixels, as ScreenConfig.initScreenMetrics read it. */
	public static int displayWidth;
	public static int displayHeight;

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// which gives false. Flags 0 ask for no extra details.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The image the user cropped for the scene (ChangeImageActivity.backgroundUri), or null while
	 * there is none.
	 */
	public static Bitmap getCustomBitmap(Context context) {
		try {
			// A missing file raises FileNotFoundException, an IOException, and gives null.
			// decodeStream itself returns null for data that is not an image.
			InputStream in = context.getContentResolver().openInputStream(
					ChangeImageActivity.backgroundUri);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				// Closed in finally, so the stream is released even when decoding throws.
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	public static Bitmap getCustomBackground(Context context) {
		// Gives the same result as getCustomBitmap.
		return getCustomBitmap(context);
	}

	/** Dates in numbers for every language but English, which gets the month's short name. */
	public static boolean useNumericDate(Context context) {
		// Only the language is compared, so every English locale, such as en_US or en_GB, gets
		// named months.
		return !Locale.getDefault().getLanguage().equalsIgnoreCase("en");
	}

	/** Now, in the pattern and the device's language. */
	public static String formatDate(String pattern, Context context) {
		// A new formatter on each call. The pattern follows SimpleDateFormat; for example, "HH:mm"
		// gives "09:05".
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}

	/** Opens the dialer ("phone"), the messages ("sms") or the home screen ("home"). */
	public static void launch(Context context, String target) {
		Intent intent;
		if ("phone".equals(target)) {
			intent = new Intent(Intent.ACTION_DIAL);
		} else if ("sms".equals(target)) {
			// The selector intent opens the default messaging app, whatever its package.
			intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN,
					Intent.CATEGORY_APP_MESSAGING);
		} else {
			// Any other target, not only "home", opens the home screen.
			intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		}
		// NEW_TASK lets this start from a context that is not an activity.
		startActivity(context, null, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** Opens the theme's preview, the one launch the scene asks for ("themepreview"). */
	public static void launchTheme(Context context, String name, Bundle extras) {
		Intent intent = new Intent(context, PreviewTheme.class);
		if (extras != null) {
			// When extras are given, they reach PreviewTheme unchanged.
			intent.putExtras(extras);
		}
		context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static void startActivity(Context context, Bundle options, Intent intent) {
		// A null options bundle starts the activity with no special options.
		context.startActivity(intent, options);
	}

	/** A short buzz when a drag on the menu bar passes its threshold. */
	public static void onDragThreshold(Context context) {
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
	}
}

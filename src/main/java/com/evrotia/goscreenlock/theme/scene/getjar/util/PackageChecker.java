package com.evrotia.goscreenlock.theme.scene.getjar.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PackageChecker {

	/** The display's size in pixels, as ScreenConfig.initScreenMetrics read it. */
	public static int displayWidth;
	public static int displayHeight;

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Dates in numbers for every language but English, which gets the month's short name. */
	public static boolean useNumericDate(Context context) {
		return !"en".equals(locale(context).getLanguage());
	}

	/** Now, in the pattern and the context's language. */
	public static String formatDate(String pattern, Context context) {
		return new SimpleDateFormat(pattern, locale(context)).format(new Date());
	}

	/** Opens the dialer ("phone"), the messages ("sms") or the home screen ("home"). */
	public static void launch(Context context, String target) {
		Intent intent;
		if ("phone".equals(target)) {
			intent = new Intent(Intent.ACTION_DIAL);
		} else if ("sms".equals(target)) {
			intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN,
					Intent.CATEGORY_APP_MESSAGING);
		} else {
			intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		}
		startActivity(context, null, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static void startActivity(Context context, Bundle options, Intent intent) {
		context.startActivity(intent, options);
	}

	/** A short buzz when a drag on the menu bar passes its threshold. */
	public static void onDragThreshold(Context context) {
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
	}

	private static Locale locale(Context context) {
		return context.getResources().getConfiguration().locale;
	}
}

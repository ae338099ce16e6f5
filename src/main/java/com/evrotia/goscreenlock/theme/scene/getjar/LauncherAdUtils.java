/*
 * getRecordPath gives the shared folder on external storage that saveNotificationRecord writes
 * into. The two install checks look up package names from resources through PackageChecker.
 * scheduleAlarm arms the one-shot broadcast the reminder waits for.
 */
package com.evrotia.goscreenlock.theme.scene.getjar;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.evrotia.goscreenlock.theme.scene.getjar.util.PackageChecker;

/**
 * The launcher reminder's helpers (guide.LauncherReceiver): where its record is kept, the install
 * checks that silence it, and its alarm.
 */
public final class LauncherAdUtils {

	/** The folder of the reminder's record, ending with "/"; null while there is no storage. */
	public static String getRecordPath() {
		if (!FileUtil.isStorageAvailable()) {
			return null;
		}
		// Callers append file names straight after this, so the trailing slash is needed. The
		// folder is not created here; FileUtil.saveFile makes it when writing.
		return FileUtil.getStoragePath() + "/GoTheme/";
	}

	/** Whether the host lock-screen program is installed. */
	public static boolean isGoInstalled(Context context) {
		return PackageChecker.isPackageInstalled(context,
				context.getString(R.string.host_package_name));
	}

	public static boolean isGetjarInstalled(Context context) {
		return PackageChecker.isPackageInstalled(context,
				context.getString(R.string.getjar_package_name));
	}

	/** Writes path + "NotificationInfo.txt", the mark that the reminder was posted. */
	public static void saveNotificationRecord(String path, Context context) {
		// The content is just this package's name in the platform's default charset.
		FileUtil.saveFile(context.getPackageName().getBytes(), path + "NotificationInfo.txt");
	}

	/** Broadcasts this package's name + actionSuffix once, delayMs from now. */
	public static void scheduleAlarm(Context context, long delayMs, String actionSuffix) {
		// The action is built from the package name, so a suffix of ".action.launcher_ad_first" on
		// package p gives "p.action.launcher_ad_first".
		Intent intent = new Intent(context.getPackageName() + actionSuffix);
		// Request code 0 and an equal intent yield the same PendingIntent. Scheduling the same
		// suffix again therefore replaces the earlier alarm instead of adding a second one.
		PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent, 0);
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC counts in wall-clock time and does not wake the device; the broadcast goes out when
		// the device is next awake.
		alarms.set(AlarmManager.RTC, System.currentTimeMillis() + delayMs, operation);
	}
}

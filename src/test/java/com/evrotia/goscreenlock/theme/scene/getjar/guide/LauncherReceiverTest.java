/*
 * Checks the reminder that promotes the host app. Pausing the guide schedules an alarm. The
 * alarm's broadcast posts one notification and ends the process, and tapping that notification
 * reopens the guide, which asks to install the host. While the host package is installed, the same
 * broadcast posts nothing. External storage is reported as mounted before each test.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Process;

import com.evrotia.goscreenlock.theme.scene.getjar.GOScreenLockInstallDialog;
import com.evrotia.goscreenlock.theme.scene.getjar.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LauncherReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void storage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Every notification the shadow notification manager has recorded so far.
	 */
	private List<Notification> posted() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
	}

	// Process.killProcess only records the pid under Robolectric, so the test goes on after it.
	@Test
	public void theGuidesReminderIsPostedOnceAndOpensTheGuideAskingToInstall() throws Exception {
		ActivityController<ViewPageActivity> guide = Robolectric.buildActivity(ViewPageActivity.class).setup();
		// Pausing the guide is what schedules the first reminder alarm, whose action is the
		// package name plus ".action.launcher_ad_first".
		guide.pause();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm first = alarms.getNextScheduledAlarm();
		assertEquals(app.getPackageName() + ".action.launcher_ad_first",
				shadowOf(first.operation).getSavedIntent().getAction());
		// The alarm fires twice but only one notification may result, so a repeated broadcast must
		// not post again. Each send is followed by an idle, so the receiver runs before the count
		// is read.
		first.operation.send();
		ShadowLooper.idleMainLooper();
		first.operation.send();
		ShadowLooper.idleMainLooper();
		assertEquals(1, posted().size());
		// The receiver ended its own process, which Robolectric records against this pid.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		// The notification's content intent reopens ViewPageActivity. Built with that intent, the
		// guide starts the install dialog at once.
		Intent tap = shadowOf(posted().get(0).contentIntent).getSavedIntent();
		ActivityController<ViewPageActivity> opened = Robolectric.buildActivity(ViewPageActivity.class, tap).setup();
		assertEquals(GOScreenLockInstallDialog.class.getName(),
				shadowOf(opened.get()).getNextStartedActivity().getComponent().getClassName());
		opened.pause();
	}

	@Test
	public void noReminderWhileTheHostIsInstalled() {
		PackageInfo host = new PackageInfo();
		// Registers a package under the host's name, so the receiver finds the host present.
		host.packageName = app.getString(R.string.host_package_name);
		shadowOf(app.getPackageManager()).installPackage(host);
		// The broadcast is sent directly, without an alarm, to test the receiver on its own.
		app.sendBroadcast(new Intent(app.getPackageName() + ".action.launcher_ad_first"));
		ShadowLooper.idleMainLooper();
		assertEquals(0, posted().size());
	}
}

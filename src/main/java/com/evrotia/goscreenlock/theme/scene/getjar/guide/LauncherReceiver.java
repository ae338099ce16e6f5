/*
 * Reacts to the first launcher-ad broadcast. When neither app checked by LauncherAdUtils is
 * installed and no NotificationInfo.txt exists under the record path, it posts one notification
 * that opens ViewPageActivity. It then saves the record, schedules the second-ad alarm and kills
 * its own process. The file check means nothing is posted while that file is present.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.guide;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evrotia.goscreenlock.theme.scene.getjar.LauncherAdUtils;
import com.evrotia.goscreenlock.theme.scene.getjar.R;

import java.io.File;

public class LauncherReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String mPackgeName = context.getApplicationInfo().packageName;
		// Only this package's own first-ad action, built from the package name plus a suffix, is
		// handled; any other action falls through with no effect.
		if(intent.getAction().equals(mPackgeName+".action.launcher_ad_first")){
			
			String mPath=LauncherAdUtils.getRecordPath();
			Log.d("zfh","path : " + mPath);
			// A null record path skips everything, including the notification record and the
			// follow-up alarm.
			if(mPath != null){
				
				if(LauncherAdUtils.isGoInstalled(context)){
					// 已安装 GO
				}else if(LauncherAdUtils.isGetjarInstalled(context)){
					// 已安装 getjar
				}else {
					File recptFile = new File(mPath + "NotificationInfo.txt");
					if(!recptFile.exists()){
						String titile = context.getResources().getString(R.string.app_name) ;
						try {
							Intent notificationIntent = new Intent(context, ViewPageActivity.class);
							notificationIntent.putExtra("type_download_launcher", 1);
							notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
							Log.d("zfh","sendNotification start");
							PendingIntent appIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
							Notification myNoti = new Notification(R.drawable.icon,titile, System.currentTimeMillis());
							myNoti.setLatestEventInfo(context, context.getResources().getString(R.string.app_name), context.getResources().getString(R.string.notification_content), appIntent);
							// FLAG_AUTO_CANCEL removes the notification once the user taps it.
							myNoti.flags |= Notification.FLAG_AUTO_CANCEL;
							NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
							mNotificationManager.notify(1, myNoti);
							Log.d("zfh","sendNotification end");
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The record and the alarm sit outside the try, so they run even if
						// building or posting the notification threw.
						LauncherAdUtils.saveNotificationRecord(mPath,context);
						LauncherAdUtils.scheduleAlarm(context, 864000000L, ".action.launcher_ad_second");
						
						// This comes last so that the record is written and the alarm is scheduled
						// before the process ends.
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}
			}
		}
		
		
		
	}

}

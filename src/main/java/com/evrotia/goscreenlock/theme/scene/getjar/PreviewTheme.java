/*
 * Hosts RootView as the activity's whole content and forwards each lifecycle step to it. The scene
 * is handed the activity in onCreate, before any status arrives. On every return to the front,
 * onStart builds a fresh bundle under the keys dateformat, istime24, batterylevel, call and sms.
 */
package com.evrotia.goscreenlock.theme.scene.getjar;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateFormat;

import com.evrotia.goscreenlock.theme.scene.getjar.view.RootView;

/**
 * The in-app host of the lock-screen scene, opened from the guide's preview button. It hands the
 * scene the device's own date format, 24-hour setting and battery level, with no missed calls or
 * messages, and passes its own lifecycle on to it.
 */
public class PreviewTheme extends Activity {
	private RootView rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = new RootView(this);
		setContentView(rootView);
		rootView.onActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Bundle bundle = new Bundle();
		bundle.putString("dateformat",
				Settings.System.getString(getContentResolver(), Settings.System.DATE_FORMAT));
		bundle.putInt("istime24", DateFormat.is24HourFormat(this) ? 1 : 0);
		// Registering a null receiver for the sticky battery intent only returns its last value;
		// nothing keeps listening afterwards.
		Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery != null) {
			// The level is scaled to a percentage: level 45 on scale 50 gives 90. Without a
			// battery intent, the key is left out.
			bundle.putInt("batterylevel", battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
					/ battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
		}
		bundle.putInt("call", 0);
		bundle.putInt("sms", 0);
		rootView.onStart(bundle);
	}

	@Override
	protected void onResume() {
		super.onResume();
		rootView.onResume();
	}

	@Override
	protected void onPause() {
		// On the way down the scene is told before super, and on the way up after super, mirroring
		// the activity's own order.
		rootView.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		rootView.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		rootView.onDestroy();
		super.onDestroy();
	}
}

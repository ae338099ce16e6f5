/*
 * Drives SwitcherService the way the lock panel does. A broadcast whose switch_state is 1 to 5
 * asks it to toggle wifi, bluetooth, the ringer, mobile data or the torch, and -1 asks it to send
 * every status again. The service answers with one status broadcast per switch, and the test
 * records the STATUS extra of each. For some switches the status follows only after the system's
 * own change broadcast, so the tests send that too. Brightness is driven through SwitchFactory and
 * BrightnessSettingActivity. A destroyed service must neither switch nor report.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.switcher.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.evrotia.goscreenlock.theme.scene.getjar.R;
import com.evrotia.goscreenlock.theme.scene.getjar.switcher.SwitchActions;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SwitcherServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The latest STATUS seen for each action. Reading an entry removes it.
	 */
	private final Map<String, Integer> statuses = new HashMap<>();
	/**
	 * Kept so a test can destroy the service it started.
	 */
	private ServiceController<SwitcherService> service;

	@Before
	public void listenLikeThePanel() {
		// Registered before any service starts, so statuses sent while the service is created are
		// caught too. The brightness action is added next to SwitchActions.ACTIONS, so the
		// brightness test can read its status.
		IntentFilter filter = new IntentFilter("scene_switch_brightness_change");
		for (String action : SwitchActions.ACTIONS) {
			filter.addAction(action);
		}
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// -9 marks a broadcast with no STATUS extra. A later broadcast for the same action
				// overwrites the earlier one.
				statuses.put(intent.getAction(), intent.getIntExtra("STATUS", -9));
			}
		}, filter);
	}

	private Context start() {
		// Only create is run, and the tests expect the service to handle requests from then on.
		service = Robolectric.buildService(SwitcherService.class).create();
		return service.get();
	}

	private void request(int id) {
		Bundle bundle = new Bundle();
		bundle.putInt("switch_state", id);
		app.sendBroadcast(new Intent("com.evrotia.goscreenlock.theme.scene.getjar.switch")
				.putExtras(bundle));
		// The looper runs, so the service's handling finishes before the test reads the setting.
		idle();
	}

	/** The broadcast the system sends after the setting changed; null where none follows. */
	private void systemSends(String action) {
		if (action != null) {
			app.sendBroadcast(new Intent(action));
		}
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The status that arrived since the last call, or -9 for none. */
	private int status(String action) {
		// Removing the entry means each read sees only what arrived since the last one.
		Integer status = statuses.remove(action);
		return status == null ? -9 : status;
	}

	/** Toggles twice: the setting flips and its status (1 for on) follows, then it flips back. */
	private void assertToggles(int id, String statusAction, String systemAction, BooleanSupplier on) {
		// Example with wifi: it starts on, so first is true. After one request wifi is off and the
		// status is 0, and after a second request it is on and the status is 1. The setting must
		// change as soon as the request is handled, but the status is read only after the system's
		// broadcast.
		boolean first = on.getAsBoolean();
		request(id);
		assertEquals(!first, on.getAsBoolean());
		systemSends(systemAction);
		assertEquals(first ? 0 : 1, status(statusAction));
		request(id);
		assertEquals(first, on.getAsBoolean());
		systemSends(systemAction);
		assertEquals(first ? 1 : 0, status(statusAction));
	}

	@Test
	public void wifiSwitchesOffAndOn() {
		WifiManager wifi = (WifiManager) start().getSystemService(Context.WIFI_SERVICE);
		// Wifi starts on, so the first toggle turns it off.
		wifi.setWifiEnabled(true);
		assertToggles(1, "scene_switch_wifi_change", WifiManager.WIFI_STATE_CHANGED_ACTION,
				wifi::isWifiEnabled);
	}

	@Test
	public void bluetoothSwitchesOffAndOn() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// The adapter is set on before the service starts, so the service sees its first state as
		// on.
		shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
		start();
		assertToggles(2, "scene_switch_blue_tooth_change", BluetoothAdapter.ACTION_STATE_CHANGED,
				() -> adapter.getState() == BluetoothAdapter.STATE_ON);
	}

	@Test
	public void soundSwitchesToSilentAndBack() {
		AudioManager audio = (AudioManager) start().getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		// Here "on" means silent, so from normal ringing the first toggle goes to silent and
		// reports 1.
		assertToggles(3, "scene_switch_ringer_change", AudioManager.RINGER_MODE_CHANGED_ACTION,
				() -> audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT);
	}

	@Test
	public void mobileDataSwitchesOffAndOn() {
		TelephonyManager phone =
				(TelephonyManager) start().getSystemService(Context.TELEPHONY_SERVICE);
		phone.setDataEnabled(true);
		// No system broadcast follows a data change, so the service must send the status by
		// itself.
		assertToggles(4, "scene_switch_gprs_change", null, phone::isDataEnabled);
	}

	@Test
	public void flashLightSwitchesOnAndOff() throws Exception {
		// Camera "0" has no flash, and only "1" sets FLASH_INFO_AVAILABLE, so the torch must be
		// switched on the camera that has a flash. The torch starts off.
		CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
		CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
		shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
		shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
		shadowOf(cameras).addCamera("1", back);
		cameras.setTorchMode("1", false);
		start();
		assertToggles(5, "scene_flash_light_change", null, () -> shadowOf(cameras).getTorchMode("1"));
	}

	@Test
	public void everyStatusIsSentAgainOnRequest() {
		// Bluetooth is given a defined state before the service starts, so every switch has a
		// state to report.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_OFF);
		start();
		request(-1);
		for (String action : SwitchActions.ACTIONS) {
			// Every action must get a status of 0 or more, which rules out -9 for no broadcast.
			assertTrue(action, status(action) >= 0);
		}
	}

	@Test
	public void ringerStatusIsOneWhileTheRingerIsQuiet() {
		AudioManager audio = (AudioManager) start().getSystemService(Context.AUDIO_SERVICE);
		// Vibrate and silent both report 1 and normal reports 0. A ringer toggle from silent
		// returns to normal ringing.
		int[] modes = {AudioManager.RINGER_MODE_NORMAL, AudioManager.RINGER_MODE_VIBRATE,
				AudioManager.RINGER_MODE_SILENT};
		int[] expected = {0, 1, 1};
		for (int i = 0; i < modes.length; i++) {
			audio.setRingerMode(modes[i]);
			request(-1);
			assertEquals(expected[i], status("scene_switch_ringer_change"));
		}
		request(3);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	@Test
	public void bluetoothWithoutAdapterReportsErrorAndTellsWhy() {
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		start();
		// With no adapter, a bluetooth request reports status 2. The service also starts
		// ToastActivity, which shows the no-adapter text and finishes at once.
		request(2);
		assertEquals(2, status("scene_switch_blue_tooth_change"));
		Intent tip = shadowOf(app).getNextStartedActivity();
		assertEquals(ToastActivity.class.getName(), tip.getComponent().getClassName());
		ToastActivity toast = Robolectric.buildActivity(ToastActivity.class, tip).create().get();
		assertEquals(app.getString(R.string.bluetooth_no_adapter), ShadowToast.getTextOfLatestToast());
		assertTrue(toast.isFinishing());
	}

	@Test
	public void brightnessCyclesAutomaticLowMediumFull() {
		ContentResolver resolver = app.getContentResolver();
		// Brightness starts in automatic mode. Each toggle steps through levels 1 to 4, writing
		// 25, 150 and 255, and the fourth step keeps 255 and turns automatic mode back on. The
		// status is level % 4, so the return to automatic reports 0. Levels 1 to 3 start
		// BrightnessSettingActivity to apply the value, and the fourth starts nothing.
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		SwitchHandler brightness = SwitchFactory.getInstance().createSwitch(app, 14, false);
		int[] values = {25, 150, 255, 255};
		for (int level = 1; level <= 4; level++) {
			brightness.toggle();
			idle();
			assertEquals(values[level - 1],
					Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
			assertEquals(level % 4, status("scene_switch_brightness_change"));
			Intent shown = shadowOf(app).getNextStartedActivity();
			if (level < 4) {
				assertEquals(BrightnessSettingActivity.class.getName(),
						shown.getComponent().getClassName());
			} else {
				assertNull(shown);
			}
		}
		assertTrue(BrightnessSwitchHandler.isAutoBrightness(resolver));
	}

	@Test
	public void brightnessScreenAppliesTheSettingThenCloses() {
		// The activity reads the stored 150 and sets its window brightness to 150 / 255, about
		// 0.588. It stays open at first, then finishes itself within 500 ms.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 150);
		ActivityController<BrightnessSettingActivity> screen =
				Robolectric.buildActivity(BrightnessSettingActivity.class).create();
		assertEquals(150 / 255f, screen.get().getWindow().getAttributes().screenBrightness, 1e-4);
		assertFalse(screen.get().isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(screen.get().isFinishing());
	}

	@Test
	public void stoppedServiceNoLongerSwitchesOrReports() {
		WifiManager wifi = (WifiManager) start().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		// The service is destroyed before the request, so wifi stays on and no wifi status
		// arrives.
		service.destroy();
		request(1);
		systemSends(WifiManager.WIFI_STATE_CHANGED_ACTION);
		assertTrue(wifi.isWifiEnabled());
		assertEquals(-9, status("scene_switch_wifi_change"));
	}
}

/*
 * Starts PreviewTheme under Robolectric on a fixed 360x640 dp screen. It checks that the lock
 * scene shows the device's clock format, battery level and date, then tears the scene down through
 * the host lifecycle. The texts helper collects the visible texts of a view tree, and SceneTest
 * reuses it to read what is on screen. The second test drives RootView the way a host does: it
 * sends a monitor bundle, then pauses, stops and destroys the activity. After that the root must
 * hold no children, and no receiver from the view package may remain registered.
 */
package com.evrotia.goscreenlock.theme.scene.getjar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.scene.getjar.view.RootView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PreviewThemeTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The texts on screen, depth first. */
	public static List<String> texts(View view, List<String> found) {
		// Only VISIBLE views count, and a group that is not visible hides all its descendants.
		// Children are visited in index order, so the list follows the layout.
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView) {
				found.add(((TextView) view).getText().toString());
			} else if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					texts(((ViewGroup) view).getChildAt(i), found);
				}
			}
		}
		return found;
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	@Test
	public void opensOnTheDevicesStateAndShowsTheScene() {
		// Forces the 24-hour setting, so the clock must read in HH:mm.
		Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
		// A sticky broadcast also reaches receivers that register later, so the scene sees it when
		// it starts. Level 40 of scale 50 is 40 * 100 / 50 = 80, the "80%" asserted below.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 50));
		// The time is read both before and after startup, so the check still passes if the minute
		// changes in between.
		String before = now("HH:mm");
		PreviewTheme preview = Robolectric.buildActivity(PreviewTheme.class).setup().get();

		List<String> texts = texts(preview.getWindow().getDecorView(), new ArrayList<String>());
		assertTrue(texts.toString(), texts.contains(before) || texts.contains(now("HH:mm")));
		assertTrue(texts.contains("80%"));
		// The first visible text is the date line: a word, " , ", three capital letters, a day
		// number, " , " and four digits.
		assertTrue(texts.get(0), texts.get(0).matches("\\w+ , [A-Z]{3} \\d+ , \\d{4}"));
		assertTrue(texts.containsAll(Arrays.asList("PHONE", "HOME", "SMS")));
		assertTrue(preview.findViewById(2000).isShown());
	}

	@Test
	public void theHostsCallsRunInTheirOrderAndLetGoOfEverything() {
		ActivityController<PreviewTheme> host = Robolectric.buildActivity(PreviewTheme.class).setup();
		// The RootView is the first child of the activity's content frame.
		RootView root = (RootView) ((ViewGroup) host.get().findViewById(android.R.id.content))
				.getChildAt(0);
		// The host reports a battery change as type "batterylevel" with the level in param. The
		// scene must then show 55 as "55%".
		Bundle battery = new Bundle();
		battery.putString("type", "batterylevel");
		battery.putInt("param", 55);
		root.onMonitor(battery);
		assertTrue(texts(root, new ArrayList<String>()).contains("55%"));

		// After the full teardown the root must have removed every child view.
		host.pause().stop().destroy();
		assertEquals(0, root.getChildCount());
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			// A class name that contains ".view." marks a receiver owned by the scene's views.
			// None of them may still be registered after destroy.
			assertTrue(!wrapper.broadcastReceiver.getClass().getName().contains(".view."));
		}
	}
}

/*
 * Exercises the lock scene inside PreviewTheme. The root view holds a SceneView, and the scene's
 * second child is the ThemeScenePanel picker. Tests feed the scene weather broadcasts, host
 * monitor and start bundles, touches and clicks, then read the texts, background resource ids and
 * started intents. Each test opens a fresh preview in @Before, and @After restores the default
 * locale and tears the preview down. A test that destroys host must therefore build a new one
 * before it ends.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evrotia.goscreenlock.theme.scene.getjar.PreviewTheme;
import com.evrotia.goscreenlock.theme.scene.getjar.PreviewThemeTest;
import com.evrotia.goscreenlock.theme.scene.getjar.R;
import com.evrotia.goscreenlock.theme.scene.getjar.ThemeSetProvider;
import com.evrotia.goscreenlock.theme.scene.getjar.crop.CropImageActivity;
import com.evrotia.goscreenlock.theme.scene.getjar.switcher.handler.SwitcherService;
import com.evrotia.goscreenlock.theme.scene.getjar.util.PackageChecker;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.util.MyProvider;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.util.WeatherDataBean;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SceneTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Saved, so tests that change the default locale can restore it afterwards.
	 */
	private final Locale locale = Locale.getDefault();
	private ActivityController<PreviewTheme> host;
	private RootView root;
	private SceneView scene;
	private ThemeScenePanel picker;

	@Before
	public void openThePreview() {
		host = Robolectric.buildActivity(PreviewTheme.class).setup();
		root = (RootView) ((ViewGroup) host.get().findViewById(android.R.id.content)).getChildAt(0);
		scene = (SceneView) root.getChildAt(0);
		// The picker is the scene's child at index 1.
		picker = (ThemeScenePanel) scene.getChildAt(1);
	}

	@After
	public void closeIt() {
		Locale.setDefault(locale);
		host.pause().stop().destroy();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int art(View view) {
		// The resource id the view's background was created from, which tells which artwork is
		// showing.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private static Bundle bundle(String key, String text, String key2, int value) {
		Bundle bundle = new Bundle();
		bundle.putString(key, text);
		bundle.putInt(key2, value);
		return bundle;
	}

	private Intent opened() {
		return shadowOf(host.get()).getNextStartedActivity();
	}

	/** A finger pressed on the view, moved up by the distance in a second, and lifted. */
	private static void dragUp(View view, int distance) {
		dragUp(view, distance, 1000);
	}

	private static void dragUp(View view, int distance, int millis) {
		long start = SystemClock.uptimeMillis();
		// The finger goes down at (10, 1200), and the move and the lift end at the same point, so
		// the distance is exactly the drag length. A negative distance drags downward. The final
		// idle lets animations and posted work finish before the test checks.
		view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 10, 1200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(start, start + millis, MotionEvent.ACTION_MOVE, 10,
				1200 - distance, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(start, start + millis + 100, MotionEvent.ACTION_UP, 10,
				1200 - distance, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static WeatherDataBean day(String week, float low, float high) {
		WeatherDataBean day = new WeatherDataBean();
		day.setWeekDate(week);
		// The tests below show type 7 as "RAINY" with the rain1 art.
		day.setmWeatherType(7);
		day.setmWeatherLowT(low);
		day.setmWeatherHighT(high);
		return day;
	}

	/** Weather in Oslo, today and the next two days alike, sent as the weather service sends it. */
	private List<String> weatherArrives(int type, float now, float low, float high) {
		WeatherDataBean forecast = new WeatherDataBean();
		// The three forecast days are serialized with getWeatherPreByteArray and sent under the
		// "preivew" extra, the key spelled as it stands.
		forecast.setWeaterThemePreList(new ArrayList<WeatherDataBean>(Arrays.asList(
				day("sun", low, high), day("mon", low, high), day("tue", low, high))));
		app.sendBroadcast(new Intent("com.evrotia.goscreenlock.theme.scene.getjar.weatherdfilter")
				.putExtra("issucced", true).putExtra("cityname", "Oslo").putExtra("type", type)
				.putExtra("curr", now).putExtra("low", low).putExtra("high", high)
				.putExtra("preivew", forecast.getWeatherPreByteArray()));
		idle();
		return PreviewThemeTest.texts(scene, new ArrayList<String>());
	}

	@Test
	public void weatherFromTheServiceShowsCityTemperatureAndForecastDays() {
		// Now is 72. The low of -13.6 rounds to -14 and the high is 80, giving "-14/80°F" for each
		// of the three days, while the current reading shows as "72 °F" and the city as " Oslo".
		List<String> texts = weatherArrives(7, 72, -13.6f, 80);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList(" Oslo", "72 °F", "RAINY",
				"MON", "TUE")));
		assertEquals(3, texts.stream().filter("-14/80°F"::equals).count());
		assertEquals(R.drawable.rain1, art(scene.weatherView));

		// A second report of type 3 shows "CLOUDY". No visible child may still carry the rain art,
		// so the art of the old weather is replaced and not stacked.
		assertTrue(weatherArrives(3, 72, 60, 80).contains("CLOUDY"));
		for (int i = 0; i < scene.getChildCount(); i++) {
			View child = scene.getChildAt(i);
			assertTrue(!child.isShown() || child.getBackground() == null || art(child) != R.drawable.rain1);
		}
	}

	@Test
	public void temperaturesTurnToCelsiusBySettingOrInAnotherLanguage() {
		// The scale column and the language together choose the unit: 0 follows the language (US
		// in °F, French in °C), 1 forces °F and 2 forces °C. Worked: 50 °F is (50 - 32) * 5 / 9 =
		// 10 °C, and 68 °F is 20 °C.
		int[] scales = {0, 0, 1, 2};
		Locale[] languages = {Locale.US, Locale.FRANCE, Locale.FRANCE, Locale.US};
		String[] shown = new String[4];
		for (int i = 0; i < 4; i++) {
			ContentValues scale = new ContentValues();
			scale.put(MyProvider.columns[0], "" + scales[i]);
			app.getContentResolver().insert(MyProvider.contentUri, scale);
			Locale.setDefault(languages[i]);
			List<String> texts = weatherArrives(7, 50, 50, 68);
			// Keeps only temperature texts, so each entry lists the current value and then the
			// three days.
			texts.removeIf(text -> !text.contains("°"));
			shown[i] = String.join(" ", texts);
		}
		assertEquals("50 °F 50/68°F 50/68°F 50/68°F|10 °C 10/20°C 10/20°C 10/20°C"
				+ "|50 °F 50/68°F 50/68°F 50/68°F|10 °C 10/20°C 10/20°C 10/20°C",
				String.join("|", shown));
	}

	@Test
	public void callAndSmsCountsShowOnTheMenuBar() {
		// Each count is shown with a leading space, and its label becomes visible.
		root.onMonitor(bundle("type", "call", "param", 3));
		root.onMonitor(bundle("type", "sms", "param", 12));
		assertEquals(" 3", scene.bottomBar.phoneCount.getText().toString());
		assertTrue(scene.bottomBar.phoneCount.isShown());
		assertEquals(" 12", scene.bottomBar.smsCount.getText().toString());
		assertTrue(scene.bottomBar.smsCount.isShown());
	}

	@Test
	public void theSecondOptionTurnsSceneAndCircleToTheSky() {
		assertEquals(R.drawable.bg_scene, art(scene));
		assertEquals(R.drawable.scene_circle_scene, art(picker.rotatingCircle.circleImage));
		// Option views are indexed from 0, but the stored background index counts from 1, so
		// optionViews[1] stores 2. Selecting it swaps the scene and circle art and marks only that
		// option as selected.
		picker.optionViews[1].performClick();
		idle();
		assertEquals(2, ThemeSetProvider.getBackgroundIndex(app));
		assertEquals(R.drawable.bg_sky, art(scene));
		assertEquals(R.drawable.scene_circle_sky, art(picker.rotatingCircle.circleImage));
		assertEquals(R.drawable.circle_sel, art(picker.optionViews[1]));
		assertEquals(R.drawable.circle_unsel, art(picker.optionViews[0]));
	}

	@Test
	public void aPickedImageIsCroppedAndShownOnSceneAndCircle() throws Exception {
		File file = new File(ChangeImageActivity.backgroundUri.getPath());
		// The background folder must not exist yet, which proves the crop creates it and lets the
		// cleanup below remove exactly what was made.
		assertTrue(!file.getParentFile().exists());
		try {
			pickAndCrop();
			// The saved image must be readable by others, and its folder must let others enter it.
			assertTrue(Files.getPosixFilePermissions(file.toPath()).contains(PosixFilePermission.OTHERS_READ));
			assertTrue(Files.getPosixFilePermissions(file.getParentFile().toPath())
					.contains(PosixFilePermission.OTHERS_EXECUTE));
		} finally {
			// The file, then each folder that it leaves empty.
			for (File gone = file; gone != null && gone.delete(); gone = gone.getParentFile()) {
			}
		}
	}

	private void pickAndCrop() {
		// The third option opens ChangeImageActivity. That activity asks for an image with
		// ACTION_GET_CONTENT, then sends the result on to CropImageActivity.
		picker.optionViews[2].performClick();
		ActivityController<ChangeImageActivity> changer =
				Robolectric.buildActivity(ChangeImageActivity.class, opened()).setup();
		Intent pick = shadowOf(changer.get()).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// A real drawable file from the source tree serves as the picked image.
		Uri image = Uri.fromFile(new File("src/main/res/drawable-xhdpi/bg_sky.png"));
		shadowOf(changer.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
		Intent crop = shadowOf(changer.get()).getNextStartedActivityForResult().intent;
		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
		// The cropper sets RESULT_OK during setup, and that result is then handed back to the
		// changer.
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		shadowOf(changer.get()).receiveResult(crop, Activity.RESULT_OK, null);
		idle();

		assertTrue(changer.get().isFinishing());
		// A custom image stores background index 3, which the provider also shows in its
		// background column.
		assertEquals(3, ThemeSetProvider.getBackgroundIndex(app));
		Cursor provider = app.getContentResolver().query(ThemeSetProvider.contentUri, null, null, null, null);
		provider.moveToFirst();
		assertEquals("3", provider.getString(provider.getColumnIndex("background")));
		Bitmap background = ((BitmapDrawable) scene.getBackground()).getBitmap();
		// The scene background is scaled to the display size. The circle uses the masked bitmap at
		// circleWidth.
		assertEquals(PackageChecker.displayWidth, background.getWidth());
		assertEquals(PackageChecker.displayHeight, background.getHeight());
		Bitmap circle = ((BitmapDrawable) picker.rotatingCircle.circleImage.getBackground()).getBitmap();
		assertEquals(picker.rotatingCircle.maskedBitmap, circle);
		assertEquals((int) ThemeScenePanel.circleWidth, circle.getWidth());
		assertEquals(R.drawable.circle_sel, art(picker.optionViews[2]));
	}

	private static QuickSwitchPanel switches(SceneView scene) {
		// The quick switches sit in the first child of the first page in the info panel's pager
		// container.
		return (QuickSwitchPanel) ((ViewGroup) scene.infoPanel.pagerContainer.getChildAt(0)).getChildAt(0);
	}

	@Test
	public void anUpwardDragOnTheCircleFlipsItUpwardOnly() {
		RotatingCircleView circle = picker.rotatingCircle;
		long now = SystemClock.uptimeMillis();
		// A drag from y 800 to y 400 moves up 400 pixels in 100 ms. The circle must then be
		// running swipeAnim.
		circle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 800, 0));
		circle.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
		circle.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 400, 0));
		assertSame(circle.swipeAnim, circle.getAnimation());
	}

	@Test
	public void aSceneWhoseHostGaveNoActivityKeepsNoEarlierOneAndClosesCleanly() {
		host.pause().stop().destroy();
		// A RootView on a plain Activity gets no host activity. Its switches must hold null and
		// not the preview destroyed just before. A new host is built because @After destroys one.
		Activity window = Robolectric.buildActivity(Activity.class).setup().get();
		RootView bare = new RootView(window);
		window.setContentView(bare);
		bare.onStart(new Bundle());
		idle();
		assertNull(switches((SceneView) bare.getChildAt(0)).activity);
		bare.onDestroy();
		assertEquals(0, bare.getChildCount());
		host = Robolectric.buildActivity(PreviewTheme.class).setup();
	}

	@Test
	public void theSliderOfAPreviewOpenedAgainLightsItsOwnWindow() {
		host.pause().stop().destroy();
		// After the preview is reopened, setting the slider to 51 gives 51 / 255 = 0.2 on the new
		// window, not on the destroyed one.
		host = Robolectric.buildActivity(PreviewTheme.class).setup();
		RootView again = (RootView) ((ViewGroup) host.get().findViewById(android.R.id.content)).getChildAt(0);
		switches((SceneView) again.getChildAt(0)).brightnessBar.setProgress(51);
		assertEquals(0.2f, host.get().getWindow().getAttributes().screenBrightness, 0.001f);
	}

	@Test
	public void aSwitchTappedOnThePagerReachesTheServiceAndShowsItsState() {
		// The service has to run for the tap to take effect. Data starts off. A down and up on the
		// toggle must turn data on, set STATUS_ON and show the data_sel art.
		Robolectric.buildService(SwitcherService.class).create();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDataEnabled(false);
		QuickSwitchPanel panel = switches(scene);
		long now = SystemClock.uptimeMillis();
		panel.dataToggle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		panel.dataToggle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		idle();
		assertTrue(phone.isDataEnabled());
		assertEquals(SwitchView.STATUS_ON, panel.dataToggle.state);
		assertEquals(R.drawable.data_sel, art(panel.dataToggle));
	}

	@Test
	public void draggingATabUpAQuarterOfTheScreenOpensItsApp() {
		// These are the tabs that start the dialer, the home screen and messaging. Each drag goes
		// 20 pixels past a quarter of the screen height. The host is paused and resumed between
		// drags.
		View[] tabs = {scene.bottomBar.getChildAt(0), scene.bottomBar.getChildAt(2),
				scene.bottomBar.getChildAt(4)};
		dragUp(tabs[0], ScreenConfig.screenHeight / 4 + 20);
		assertEquals(Intent.ACTION_DIAL, opened().getAction());
		host.pause().resume();
		dragUp(tabs[1], ScreenConfig.screenHeight / 4 + 20);
		assertTrue(opened().hasCategory(Intent.CATEGORY_HOME));
		host.pause().resume();
		dragUp(tabs[2], ScreenConfig.screenHeight / 4 + 20);
		assertTrue(opened().getSelector().hasCategory(Intent.CATEGORY_APP_MESSAGING));
	}

	@Test
	public void aDragBuzzesAtAQuarterOfTheScreenAndOpensOnlyFromThere() {
		Bundle settings = new Bundle();
		// isquake turns on the buzz when a drag reaches the threshold.
		settings.putBoolean("isquake", true);
		root.onStart(settings);
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		View phoneTab = scene.bottomBar.getChildAt(0);
		// One pixel short of a quarter of the screen opens nothing.
		dragUp(phoneTab, ScreenConfig.screenHeight / 4 - 1);
		assertNull(opened());
		// A quick flick down bounces back.
		dragUp(phoneTab, -100, 50);
		assertNull(opened());
		// Neither the short drag nor the flick down has buzzed.
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
		// Exactly a quarter of the screen is enough, so the threshold counts as reached when the
		// drag equals it. The phone then buzzes for 50 ms.
		dragUp(phoneTab, ScreenConfig.screenHeight / 4);
		assertNotNull(opened());
		assertEquals(50, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void theTimeShowsIn24HoursOnlyWhenTheHostSaysSo() {
		for (int hours24 = 0; hours24 < 2; hours24++) {
			// istime24 set to 1 selects HH:mm and 0 selects h:mm. The time is read before and
			// after, to allow for a minute change.
			root.onStart(bundle("dateformat", null, "istime24", hours24));
			String pattern = hours24 == 1 ? "HH:mm" : "h:mm";
			String before = new SimpleDateFormat(pattern).format(new Date());
			scene.clockPanel.updateTime();
			String shown = scene.clockPanel.timeText.getText().toString();
			assertTrue(shown, shown.equals(before)
					|| shown.equals(new SimpleDateFormat(pattern).format(new Date())));
		}
	}

	@Test
	public void theDateNamesTheMonthInEnglishAndUsesTheHostsPatternElsewhere() {
		String[] expected = new String[3];
		String[] shown = new String[3];
		// A "Default" pattern in English gives the weekday, the upper-case month, the day and the
		// year. "Default" in French gives yyyy-MM-dd. Any other pattern is used as given. Every
		// form starts with the weekday and " , ".
		String[] patterns = {"Default", "Default", "dd/MM/yyyy"};
		for (int i = 0; i < 3; i++) {
			Locale.setDefault(i == 0 ? Locale.US : Locale.FRANCE);
			root.onStart(bundle("dateformat", patterns[i], "istime24", 1));
			Date now = new Date();
			String weekday = new SimpleDateFormat("EE").format(now) + " , ";
			expected[i] = weekday + (i == 0
					? new SimpleDateFormat("MMM").format(now).toUpperCase()
							+ new SimpleDateFormat(" d , yyyy").format(now)
					: new SimpleDateFormat(i == 1 ? "yyyy-MM-dd" : patterns[i]).format(now));
			scene.clockPanel.updateTime();
			shown[i] = scene.clockPanel.dateText.getText().toString();
		}
		assertEquals(String.join("|", expected), String.join("|", shown));
	}
}

/*
 * Drives WeatherService through a Robolectric ServiceController against a local WeatherServer
 * started in setUp by serveOnline. Tests set a location or a hand-picked city, start the service
 * with start() and request refreshes with REFLUSH broadcasts. They then wait with
 * CityPickerTest.await for broadcasts with the WEATHER action, which the shadow application
 * records, and read the results from their extras. Settings are written through MyProvider and
 * WeatherPrefs, and the stored weather is read back with WeatherInfoProvider.load. stop destroys
 * the service if controller still holds one, then stops the server.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import static com.evrotia.goscreenlock.theme.scene.getjar.weather.util.CityPickerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.evrotia.goscreenlock.theme.scene.getjar.weather.common.TemperatureConverter;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.net.NetworkUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherServiceTest {

	/**
	 * Action of the broadcasts that carry results; only intents with this action count as weather
	 * broadcasts.
	 */
	private static final String WEATHER = "com.evrotia.goscreenlock.theme.scene.getjar.weatherdfilter";
	/**
	 * Action sent to request a refresh; its weather_isforce_reflush extra tells whether the
	 * refresh is forced.
	 */
	private static final String REFLUSH = "com.evrotia.goscreenlock.theme.scene.getjar.weatherreflush";
	/**
	 * One minute in milliseconds, used for build and locating times.
	 */
	private static final long MINUTE = 60000L;

	private final Application app = RuntimeEnvironment.getApplication();
	private final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
	private HttpServer server;
	/**
	 * Set by start(); null when no service was started or a test already destroyed it.
	 */
	private ServiceController<WeatherService> controller;

	@Before
	public void setUp() throws Exception {
		server = serveOnline(app);
	}

	/**
	 * Online, with network location on, and the stand-in server running on its data at the
	 * address the app reads. Also used by CityPickerTest.
	 */
	static HttpServer serveOnline(Application app) throws IOException {
		online(app);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// Port 0 lets the system pick a free port, which is read back for the URL.
		HttpServer server = WeatherServer.start("stubs/weatherserver/cities.txt", 0);
		// commit writes synchronously, so the URL is stored before any service or activity reads
		// it.
		app.getSharedPreferences(NetworkUtils.PREFS, 0).edit()
				.putString(NetworkUtils.KEY_URL, "http://localhost:" + server.getAddress().getPort()).commit();
		return server;
	}

	static void online(Application app) {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@After
	public void stop() {
		if (controller != null) {
			controller.destroy();
		}
		server.stop(0);
	}

	@Test
	public void locatesTheNearestCityFetchesSavesAndBroadcastsItsWeather() throws Exception {
		// A last known location near Shanghai, so locating resolves to cn02.
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(31.1, 121.7));
		start();
		Intent weather = awaitWeather(1);
		assertTrue(weather.getBooleanExtra("issucced", false));
		assertEquals("Shanghai", weather.getStringExtra("cityname"));
		assertEquals(7, weather.getIntExtra("type", 0));
		assertEquals(64F, weather.getFloatExtra("curr", 0), 0);
		assertEquals(70F, weather.getFloatExtra("high", 0), 0);
		assertEquals(59F, weather.getFloatExtra("low", 0), 0);
		// The forecast days arrive as a byte array in the "preivew" extra and are decoded by
		// setWeatherPreByByteArray; entry 1 is tomorrow.
		WeatherDataBean days = new WeatherDataBean();
		days.setWeatherPreByByteArray(weather.getByteArrayExtra("preivew"));
		assertEquals(4, days.getWeaterThemePreList().size());
		WeatherDataBean tomorrow = days.getWeaterThemePreList().get(1);
		assertEquals(3, tomorrow.getmWeatherType());
		assertEquals(72F, tomorrow.getmWeatherHighT(), 0);
		assertEquals(60F, tomorrow.getmWeatherLowT(), 0);
		assertEquals(LocalDate.now().plusDays(1).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH),
				tomorrow.getWeekDate());

		WeatherDataBean saved = new WeatherInfoProvider(app).load();
		assertEquals("cn02", saved.getmCityId());
		assertEquals("Shanghai", saved.getmCityName());
		assertEquals(64F, saved.getmWeatherCurrT(), 0);
		assertEquals(4, saved.getWeaterThemePreList().size());
	}

	@Test
	public void fetchesTheCityPickedByHandWhenAutoLocateIsOff() throws Exception {
		// With "0" in this column the service fetches the city saved in WeatherPrefs; no location
		// is set in this test.
		setting(MyProvider.columns[1], "0");
		CityInfo harbin = new CityInfo();
		harbin.setCityId("cn06");
		harbin.setCityName("Harbin");
		WeatherPrefs.saveCity(app, harbin);
		start();
		Intent weather = awaitWeather(1);
		assertEquals("Harbin", weather.getStringExtra("cityname"));
		assertEquals(5, weather.getIntExtra("type", 0));
		assertEquals(28F, weather.getFloatExtra("curr", 0), 0);

		// Another city picked while it runs, then started again as the scene does.
		WeatherPrefs.saveCity(app, new CityInfo("cn01", "Beijing", null, null, null, null));
		// A second start command with startId 2, then a forced reflush, makes it fetch and save
		// the newly saved city.
		controller.startCommand(0, 2);
		app.sendBroadcast(new Intent(REFLUSH).putExtra("weather_isforce_reflush", true));
		assertEquals("Beijing", awaitWeather(2).getStringExtra("cityname"));
		assertEquals("cn01", new WeatherInfoProvider(app).load().getmCityId());
	}

	@Test
	public void aFetchEndingAfterTheServiceStopsIsDropped() throws Exception {
		setting(MyProvider.columns[1], "0");
		WeatherPrefs.saveCity(app, new CityInfo("cn06", "Harbin", null, null, null, null));
		// The app talks to a front of the test's own, which holds each reply until the service has
		// stopped and then hands on the stand-in server's.
		CountDownLatch stopped = new CountDownLatch(1);
		// Counts requests that have reached the front; each handler blocks on stopped.
		AtomicInteger held = new AtomicInteger();
		HttpServer front = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		ExecutorService threads = Executors.newCachedThreadPool();
		front.setExecutor(threads);
		// Each request waits for the latch, then fetches the same URI from the real server and
		// relays its body with status 200.
		front.createContext("/", exchange -> {
			held.incrementAndGet();
			try {
				stopped.await();
			} catch (InterruptedException e) {
				// Wrapped because the handler may only throw IOException.
				throw new IOException(e);
			}
			URL real = new URL("http://localhost:" + server.getAddress().getPort() + exchange.getRequestURI());
			byte[] body = real.openStream().readAllBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		front.start();
		app.getSharedPreferences(NetworkUtils.PREFS, 0).edit()
				.putString(NetworkUtils.KEY_URL, "http://localhost:" + front.getAddress().getPort()).commit();
		try {
			WeatherService service = start();
			app.sendBroadcast(new Intent(REFLUSH).putExtra("weather_isforce_reflush", true));
			// The first start's fetch and the reflush's are both waiting for their replies.
			await(() -> held.get() == 2);
			// Cleared so stop() does not destroy the service a second time.
			controller.destroy();
			controller = null;
			stopped.countDown();
			// Once no thread runs a WeatherFetchTask frame, idling delivers anything they posted;
			// zero broadcasts then shows the late results were dropped.
			await(() -> !fetching());
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(0, weatherBroadcasts().size());
			assertTrue(service.refreshTimerTask instanceof RefreshTask);
		} finally {
			// Releasing the latch again here keeps blocked handler threads from waiting forever if
			// an assertion failed early.
			stopped.countDown();
			front.stop(0);
			threads.shutdown();
		}
	}

	/** Whether a weather fetch is still running on its own thread. */
	private static boolean fetching() {
		// Scans every live thread's stack for a frame whose class is exactly WeatherFetchTask;
		// frames of nested or lambda classes have other names and are not counted.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().equals(WeatherFetchTask.class.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void aForcedReflushFetchesAgain() throws Exception {
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(40, 116));
		start();
		awaitWeather(1);
		app.sendBroadcast(new Intent(REFLUSH).putExtra("weather_isforce_reflush", true));
		Intent again = awaitWeather(2);
		assertTrue(again.getBooleanExtra("issucced", false));
		assertEquals("Beijing", again.getStringExtra("cityname"));
	}

	@Test
	public void withTheServerStoppedLocatingReportsFailureAndNothingIsCached() throws Exception {
		// Stopped before the service starts, so every request fails; the failure broadcast must
		// leave nothing stored.
		server.stop(0);
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(40, 116));
		start();
		app.sendBroadcast(new Intent(REFLUSH).putExtra("weather_isforce_reflush", true));
		Intent failed = awaitWeather(1);
		assertFalse(failed.getBooleanExtra("issucced", true));
		assertEquals("3", failed.getStringExtra("msg"));
		assertNull(new WeatherInfoProvider(app).load());
	}

	@Test
	public void withTheServerStoppedFetchingReportsFailure() throws Exception {
		server.stop(0);
		setting(MyProvider.columns[1], "0");
		CityInfo harbin = new CityInfo();
		harbin.setCityId("cn06");
		WeatherPrefs.saveCity(app, harbin);
		start();
		app.sendBroadcast(new Intent(REFLUSH).putExtra("weather_isforce_reflush", true));
		Intent failed = awaitWeather(1);
		assertFalse(failed.getBooleanExtra("issucced", true));
		assertEquals("12", failed.getStringExtra("msg"));
		assertNull(new WeatherInfoProvider(app).load());
	}

	@Test
	public void weatherUnderAnHourOldForTheSameCityIsNotFetchedAgain() throws Exception {
		WeatherService service = start();
		CityInfo beijing = new CityInfo("cn01", "Beijing", null, null, null, null);
		// Weather for cn01 built 59 minutes ago. Message 4 for the same city drops pendingRequests
		// from 1 to 0 without fetching; at 61 minutes it stays 1 and a fetch broadcasts, so the
		// limit lies between the two.
		service.cachedWeather = new WeatherDataBean();
		service.cachedWeather.setmCityId("cn01");
		service.cachedWeather.setmBuildTime(System.currentTimeMillis() - 59 * MINUTE);
		service.pendingRequests = 1;
		// Called directly, so the message is handled at once on the test thread.
		service.weatherHandler.handleMessage(Message.obtain(null, 4, beijing));
		assertEquals(0, service.pendingRequests);

		service.cachedWeather.setmBuildTime(System.currentTimeMillis() - 61 * MINUTE);
		service.pendingRequests = 1;
		service.weatherHandler.handleMessage(Message.obtain(null, 4, beijing));
		assertEquals(1, service.pendingRequests);
		assertTrue(awaitWeather(1).getBooleanExtra("issucced", false));
	}

	@Test
	public void anUnforcedReflushWaitsFifteenMinutesAfterTheLastLocating() throws Exception {
		WeatherService service = start();
		// The timer's first refresh locates at once, which stamps the time.
		await(() -> WeatherPrefs.getLastUpdateTime(app) != 0);
		// A stamp 14 minutes old makes the unforced reflush start nothing; 16 minutes old starts
		// one request.
		setting(MyProvider.columns[2], "" + (System.currentTimeMillis() - 14 * MINUTE));
		app.sendBroadcast(new Intent(REFLUSH).putExtra("weather_isforce_reflush", false));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, service.pendingRequests);

		setting(MyProvider.columns[2], "" + (System.currentTimeMillis() - 16 * MINUTE));
		app.sendBroadcast(new Intent(REFLUSH).putExtra("weather_isforce_reflush", false));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, service.pendingRequests);
	}

	@Test
	public void failedStagesMoveOnToGpsWhichTimesOutAfterFiftySeconds() throws Exception {
		// With no phone type and network location off, only a location simulated on the manager
		// reaches the service; one near Tokyo resolves to Tokyo.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		start();
		app.sendBroadcast(new Intent(REFLUSH).putExtra("weather_isforce_reflush", true));
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(locations).simulateLocation(at(35.5, 139.5));
		assertEquals("Tokyo", awaitWeather(1).getStringExtra("cityname"));

		app.sendBroadcast(new Intent(REFLUSH).putExtra("weather_isforce_reflush", true));
		// With no location simulated, nothing more is sent by 49 seconds, and a failure broadcast
		// follows by 51.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(49));
		assertEquals(1, weatherBroadcasts().size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent timedOut = awaitWeather(2);
		assertFalse(timedOut.getBooleanExtra("issucced", true));
		assertEquals("2", timedOut.getStringExtra("msg"));
	}

	@Test
	public void celsiusIsChosenByTheScaleSettingAndConvertedFromFahrenheit() {
		// The scale is 0 until set. The conversion checks 212 to 100 and -4 to -20, values that
		// fit (F - 32) × 5 / 9, for example (-4 - 32) × 5 / 9 = -20.
		assertEquals(0, WeatherPrefs.getTempScale(app));
		setting(MyProvider.columns[0], "2");
		assertEquals(2, WeatherPrefs.getTempScale(app));
		assertEquals(100F, TemperatureConverter.fahrenheitToCelsius(212F), 0.001F);
		assertEquals(-20F, TemperatureConverter.fahrenheitToCelsius(-4F), 0.001F);
	}

	private WeatherService start() {
		// startCommand(0, 1) passes flags 0 and startId 1; the controller is kept so stop() can
		// destroy the service.
		controller = Robolectric.buildService(WeatherService.class).create().startCommand(0, 1);
		return controller.get();
	}

	private List<Intent> weatherBroadcasts() {
		List<Intent> found = new ArrayList<Intent>();
		// The recorded broadcasts include the tests' own REFLUSH intents, so only WEATHER ones are
		// kept, in the order sent.
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (WEATHER.equals(intent.getAction())) {
				found.add(intent);
			}
		}
		return found;
	}

	/** Runs the main looper until the n-th weather broadcast is sent. */
	private Intent awaitWeather(int n) throws InterruptedException {
		// n counts from 1, and >= lets later broadcasts arrive without stalling the wait.
		await(() -> weatherBroadcasts().size() >= n);
		return weatherBroadcasts().get(n - 1);
	}

	private void setting(String column, String value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		// Settings are inserted through MyProvider's content URI, where WeatherPrefs reads them.
		app.getContentResolver().insert(MyProvider.contentUri, values);
	}

	static Location at(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// Stamped with the current time; only the coordinates and time are set.
		location.setTime(System.currentTimeMillis());
		return location;
	}
}

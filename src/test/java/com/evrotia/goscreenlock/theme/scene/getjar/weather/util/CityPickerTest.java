/*
 * Exercises AddCityActivity, the PopularcityActivity and BrowseCityActivity screens it opens, and
 * AddChinaCityActivity under Robolectric, against a local WeatherServer that setUp starts and stop
 * shuts down for each test. Tests drive the screens through their views, key events and item
 * clicks. Searches reply off the main thread, so tests wait with await, which idles the main
 * looper until rows, labels or toasts appear. A pick is checked through WeatherPrefs.getCachedCity
 * and whether the screen finishes. Offline cases set the shadow ConnectivityManager's active
 * network to null and restore it with WeatherServiceTest.online.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.scene.getjar.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The two city pickers and the screens they open, against the stand-in weather server. */
@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {

	/**
	 * Row texts the server returns for several queries, compared in more than one test.
	 */
	private static final String SAN_FRANCISCO = "San Francisco, California, United States";
	private static final String SYDNEY = "Sydney, New South Wales, Australia";
	private static final String KNOXVILLE = "Knoxville, Tennessee, United States";

	/**
	 * Read on each test instance, so every shadow set through these managers belongs to the
	 * current test's Application.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
	private final ConnectivityManager connectivity = (ConnectivityManager) app
			.getSystemService(Context.CONNECTIVITY_SERVICE);
	/**
	 * Started anew in setUp; a test may stop it early to make requests fail, and stop() then stops
	 * it again.
	 */
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		// Besides starting the server, this goes online, enables network location and writes the
		// server's URL where the app reads it, so both kinds of screen reach it.
		server = WeatherServiceTest.serveOnline(app);
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void aSearchListsTheServersCitiesAndTheOneClickedIsSaved() throws Exception {
		// setup() runs the activity through create, start and resume, so its views are laid out
		// and its listeners are set.
		AddCityActivity activity = Robolectric.buildActivity(AddCityActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.add_city_list);
		search(activity, "new");
		// The reply is handled on the main looper after a background request, so the count is
		// awaited before the texts are compared.
		await(() -> rows(list).size() == 3);
		assertEquals(Arrays.asList("Newcastle, England, United Kingdom", "New York, New York, United States",
				"New Delhi, Delhi, India"), rows(list));
		// Position 1 is the New York row, which is saved as us01 with its short name.
		click(list, 1);
		assertEquals("us01", WeatherPrefs.getCachedCity(app).getCityId());
		assertEquals("New York", WeatherPrefs.getCachedCity(app).getCityName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void enterInTheSearchFieldSearches() throws Exception {
		AddCityActivity activity = Robolectric.buildActivity(AddCityActivity.class).setup().get();
		EditText input = activity.findViewById(R.id.add_city_search_input);
		input.setText("Knox");
		// Both the down and the up event are sent, as a real key press would send them.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		ListView list = activity.findViewById(R.id.add_city_list);
		await(() -> rows(list).equals(Arrays.asList(KNOXVILLE)));
		// The soft keyboard's Done searches too.
		input.setText("Sydney");
		input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		await(() -> rows(list).equals(Arrays.asList(SYDNEY)));
	}

	@Test
	public void anEmptySearchShowsTheHintAndStartsNoSearch() {
		AddCityActivity activity = Robolectric.buildActivity(AddCityActivity.class).setup().get();
		// An empty query only shows the hint toast; both fields staying null shows that no task
		// was created and no progress dialog opened.
		search(activity, "");
		assertEquals(app.getString(R.string.addcity_search_input_default), ShadowToast.getTextOfLatestToast());
		assertNull(activity.searchTask);
		assertNull(activity.progressDialog);
	}

	@Test
	public void thePageRowsFetchTheNextAndPreviousPageAndTheRowsAfterThemPickTheirCity() throws Exception {
		AddCityActivity activity = Robolectric.buildActivity(AddCityActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.add_city_list);
		// "n" matches more than one page: ten cities at 0 to 9 and a next-page row at index 10,
		// hence 11 rows.
		search(activity, "n");
		await(() -> rows(list).size() == 11);
		assertEquals("Beijing, Beijing, China", rows(list).get(0));
		assertEquals(app.getString(R.string.next_page), rows(list).get(10));
		nextPageAfterAFailedOne(activity, list, 10);
		// The second page starts with a previous-page row, followed by the four remaining matches.
		assertEquals(Arrays.asList(app.getString(R.string.previous_page), SAN_FRANCISCO, "New Delhi, Delhi, India",
				SYDNEY, KNOXVILLE), rows(list));
		// Row 0 is now the previous-page row, which refetches the first page of 11 rows.
		click(list, 0);
		await(() -> rows(list).size() == 11);
		assertEquals("Beijing, Beijing, China", rows(list).get(0));
		click(list, 10);
		await(() -> rows(list).contains(SYDNEY));
		// Row 1 of the second page is San Francisco, saved as us02.
		click(list, 1);
		assertEquals("us02", WeatherPrefs.getCachedCity(app).getCityId());
	}

	@Test
	public void aSearchWithoutNetworkWithoutMatchOrWithoutServerTellsSo() throws Exception {
		AddCityActivity activity = Robolectric.buildActivity(AddCityActivity.class).setup().get();
		// With no active network the search ends with the no-network toast.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		search(activity, "london");
		awaitToast(R.string.addcity_search_no_network);

		WeatherServiceTest.online(app);
		// Back online, a query with no match shows the empty label instead of rows.
		search(activity, "atlantis");
		View noCity = activity.findViewById(R.id.add_city_empty_label);
		await(() -> noCity.getVisibility() == View.VISIBLE);

		// The stopped server makes the request fail: a server-error toast, no results shown and
		// nothing saved.
		server.stop(0);
		search(activity, "london");
		awaitToast(R.string.addcity_search_server_error);
		assertFalse(activity.showingSearchResults);
		assertNull(WeatherPrefs.getCachedCity(app));
	}

	@Test
	public void locatingOffersTheNearestCityAndAddsItOnConfirmation() throws Exception {
		// A last known network location near London is set before the activity starts, so locating
		// finds it at once.
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, WeatherServiceTest.at(51.4, -0.2));
		AddCityActivity activity = Robolectric.buildActivity(AddCityActivity.class).setup().get();
		activity.findViewById(R.id.add_city_title_curcity).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// The offer's message is the located city's name formatted into the result string.
		assertEquals(app.getString(R.string.addcity_gps_result_ok, "London,England(United Kingdom)"),
				shadowOf(offer).getMessage().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.add_city_target).getVisibility());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the work posted by the positive button run before the saved city is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("gb01", WeatherPrefs.getCachedCity(app).getCityId());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aPopularCityPickedIsSavedAndClosesTheCityScreen() throws Exception {
		AddCityActivity activity = Robolectric.buildActivity(AddCityActivity.class).setup().get();
		// Start row 0 opens the popular list; openFrom checks the started intent and builds the
		// screen from it.
		Activity popular = openFrom(activity, 0, PopularcityActivity.class);
		ListView cities = ((PopularcityActivity) popular).getListView();
		assertEquals("Tokyo, Tokyo, Japan", rows(cities).get(7));
		click(cities, 7);
		// Waited for because the popular screen may finish after looper work has run.
		await(popular::isFinishing);
		// The pick is only checked once AddCityActivity has received the screen's result.
		returnResult(activity, popular);
		assertEquals("jp01", WeatherPrefs.getCachedCity(app).getCityId());
	}

	@Test
	public void aCityBrowsedByRegionIsSavedAndClosesTheCityScreen() throws Exception {
		AddCityActivity activity = Robolectric.buildActivity(AddCityActivity.class).setup().get();
		Activity browse = openFrom(activity, 1, BrowseCityActivity.class);
		ListView list = ((BrowseCityActivity) browse).getListView();
		assertEquals("England", rows(list).get(7));
		// Clicking a region replaces the same list's rows with that region's cities.
		click(list, 7);
		assertEquals(Arrays.asList("London, England, United Kingdom", "Newcastle, England, United Kingdom"),
				rows(list));
		click(list, 1);
		returnResult(activity, browse);
		assertEquals("gb02", WeatherPrefs.getCachedCity(app).getCityId());
	}

	@Test
	public void aHotCityOpensItsCitiesAndTheOnePickedIsSaved() {
		AddChinaCityActivity activity = Robolectric.buildActivity(AddChinaCityActivity.class).setup().get();
		AdapterView<?> grid = activity.findViewById(R.id.add_china_city_grid);
		// The grid's entries are regions; clicking one refills the grid with its cities, and a
		// second click saves the city and finishes.
		assertEquals("Guangdong", rows(grid).get(2));
		click(grid, 2);
		assertEquals(Arrays.asList("Guangzhou", "Shenzhen"), rows(grid));
		click(grid, 1);
		assertEquals("cn04", WeatherPrefs.getCachedCity(app).getCityId());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void typingFiltersTheLocalListAndARowPicksItsCity() {
		AddChinaCityActivity activity = Robolectric.buildActivity(AddChinaCityActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.add_china_city_list);
		// Setting the text alone filters, with no submit; "zz" matches nothing, so the list holds
		// one retry-hint row.
		type(activity, "zz");
		assertEquals(Arrays.asList(app.getString(R.string.none_try_search_again)), rows(list));
		// Clearing the text brings back the popular label and hides the search label.
		type(activity, "");
		assertEquals(View.GONE, activity.findViewById(R.id.search_city_label).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.popular_city_label).getVisibility());
		type(activity, "sh");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.search_city_label).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.popular_city_label).getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.add_china_city_grid).getVisibility());
		assertEquals(Arrays.asList("Shanghai, Shanghai, China", "Shenzhen, Guangdong, China"), rows(list));
		// The list has a header, which rows() leaves out, so position 2 is the second match,
		// Shenzhen (cn04).
		click(list, 2);
		assertEquals("cn04", WeatherPrefs.getCachedCity(app).getCityId());
	}

	@Test
	public void theListHeaderSearchesTheServerAndPagesOnePageAtATime() throws Exception {
		AddChinaCityActivity activity = Robolectric.buildActivity(AddChinaCityActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.add_china_city_list);
		type(activity, "n");
		// Position 0 of the wrapped adapter is the header; clicking it sends the typed text to the
		// server.
		list.getAdapter().getView(0, null, list).performClick();
		await(() -> rows(list).size() == 11);
		assertEquals("Beijing, Beijing, China", rows(list).get(0));
		// Passes 11 because the header shifts the next-page row from index 10 to 11.
		nextPageAfterAFailedOne(activity, list, 11);
		assertEquals(app.getString(R.string.previous_page), rows(list).get(0));
		// Position 2 skips the header and the previous-page row, landing on San Francisco (us02).
		click(list, 2);
		assertEquals("us02", WeatherPrefs.getCachedCity(app).getCityId());
	}

	@Test
	public void backStepsUpOneLevel() throws Exception {
		AddChinaCityActivity activity = Robolectric.buildActivity(AddChinaCityActivity.class).setup().get();
		AdapterView<?> grid = activity.findViewById(R.id.add_china_city_grid);
		ListView list = activity.findViewById(R.id.add_china_city_list);
		// Grid entry 0 holds a single city; back returns to all six grid entries.
		click(grid, 0);
		assertEquals(Arrays.asList("Beijing"), rows(grid));
		assertTrue(back(activity));
		assertEquals(6, rows(grid).size());

		type(activity, "sh");
		list.getAdapter().getView(0, null, list).performClick();
		// onlineMode turns true once server results are shown. One back leaves it and restores the
		// local matches; another clears the input and shows the grid again.
		await(() -> activity.onlineMode);
		assertTrue(back(activity));
		assertFalse(activity.onlineMode);
		assertEquals(Arrays.asList("Shanghai, Shanghai, China", "Shenzhen, Guangdong, China"), rows(list));
		assertTrue(back(activity));
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		assertEquals("", ((EditText) activity.findViewById(R.id.add_china_city_search_input)).getText().toString());
	}

	@Test
	public void aLocateThatTimesOutSaysSoAndLetsTheUserLocateAgain() {
		// With no phone type and network location off, this locate can only end by timing out.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		AddChinaCityActivity activity = Robolectric.buildActivity(AddChinaCityActivity.class).setup().get();
		View locate = activity.findViewById(R.id.add_china_city_title_curcity);
		locate.performClick();
		// At 49 seconds the target is still hidden; two seconds later the timeout toast shows, the
		// target reappears and locate is clickable again, so the limit lies between 49 and 51
		// seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(49));
		assertEquals(View.GONE, activity.findViewById(R.id.add_china_city_target).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(app.getString(R.string.locate_timeout), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.add_china_city_target).getVisibility());
		assertTrue(locate.isClickable());
	}

	/** Taps the next-page row offline, then again online: the second page shows, no city is saved. */
	private void nextPageAfterAFailedOne(Activity activity, ListView list, int row) throws Exception {
		// Offline, the page row only shows the no-network toast. Back online, the same row loads
		// the second page. Neither tap may save a city or close the screen.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		click(list, row);
		awaitToast(R.string.addcity_search_no_network);
		WeatherServiceTest.online(app);
		click(list, row);
		await(() -> rows(list).contains(SYDNEY));
		assertNull(WeatherPrefs.getCachedCity(app));
		assertFalse(activity.isFinishing());
	}

	private static void search(AddCityActivity activity, String name) {
		((EditText) activity.findViewById(R.id.add_city_search_input)).setText(name);
		// A click on the submit button, not Enter, starts the search.
		activity.findViewById(R.id.add_city_search_submit).performClick();
	}

	private static void type(AddChinaCityActivity activity, String text) {
		((EditText) activity.findViewById(R.id.add_china_city_search_input)).setText(text);
	}

	/**
	 * Returns whether the activity handled back itself, which the tests expect when it steps up a
	 * level.
	 */
	private static boolean back(Activity activity) {
		return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Clicks a start row of AddCityActivity and starts the screen it asks for. */
	private static Activity openFrom(AddCityActivity activity, int row, Class<? extends Activity> screen) {
		click(activity.findViewById(R.id.add_city_list), row);
		// peek leaves the intent queued, so returnResult can later take it with getNext.
		Intent started = shadowOf(activity).peekNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), started.getComponent().getClassName());
		// Built from the started intent so the screen sees the same extras.
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	/** Hands the finished screen's result back to AddCityActivity, which must close on it. */
	private static void returnResult(AddCityActivity activity, Activity screen) {
		assertTrue(screen.isFinishing());
		// The request intent is needed so receiveResult can match it to its request code.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		assertTrue(activity.isFinishing());
	}

	private static void click(AdapterView<?> list, int position) {
		// No row view is passed; the position doubles as the item id.
		list.performItemClick(null, position, position);
	}

	/** The texts of a list's rows, headers left out. */
	private static List<String> rows(AdapterView<?> list) {
		// A ListView with header views wraps its adapter; unwrapping drops the headers, so index 0
		// of the result is the first real row while click positions still count the header.
		Adapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView title = row.findViewById(R.id.addcity_list_item_title);
			// Rows without a title view, such as grid cells, must be TextViews themselves.
			texts.add((title != null ? title : (TextView) row).getText().toString());
		}
		return texts;
	}

	private void awaitToast(int text) throws InterruptedException {
		await(() -> app.getString(text).equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Runs the main looper until the condition holds, while background work goes on. Also used by
	 * WeatherServiceTest.
	 */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// Gives up after ten seconds of wall time with "timed out".
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Idling runs the work background threads posted; the short sleep lets those threads
			// progress between checks.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}

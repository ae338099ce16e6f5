/*
 * Checks with Robolectric what TJCOffersWebView shows, and what its buy button does with too few
 * points, with enough points and without a network. Points come from the h stub's static balance,
 * which a test sets before open() and which is put back to 0 after each test. Results are read
 * from the purchased preference, the latest dialog and the sent broadcasts.
 */
package com.tapjoy.sdk.android.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.scene.getjar.AppConfig;
import com.evrotia.goscreenlock.theme.scene.getjar.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TJCOffersWebViewTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void unpaid() {
		// h keeps its balance in a static field, so without this reset a paid test would leave its
		// coins for the next one.
		h.setBalance(0);
	}

	private TJCOffersWebView open() {
		Intent intent = new Intent(context, TJCOffersWebView.class)
				.putExtra("URL_PARAMS", "app_id=test").putExtra("USER_ID", "u1");
		// setup() takes the activity through create, start and resume, so its views exist when the
		// test looks them up.
		return Robolectric.buildActivity(TJCOffersWebView.class, intent).setup().get();
	}

	private boolean purchased() {
		return context.getSharedPreferences(context.getPackageName(), 0)
				.getBoolean("purchased", false);
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void openedOnItsOwnItShowsThePriceOfConfigXml() {
		AppConfig.tapjoyPrice = 150;
		TextView price = open().findViewById(R.id.coinsnum);
		assertEquals("120", price.getText().toString());
		// Also when its intent carries no extras.
		price = Robolectric.buildActivity(TJCOffersWebView.class).setup().get().findViewById(R.id.coinsnum);
		assertEquals("120", price.getText().toString());
	}

	@Test
	public void buyingWithTooFewCoinsShowsTheDialogAndBuysNothing() {
		TJCOffersWebView activity = open();
		Button buy = activity.findViewById(R.id.buytheme);
		buy.performClick();
		// Posted tasks don't run until the main looper is idled, so the dialog and the button
		// state are checked only after this.
		ShadowLooper.idleMainLooper();
		assertEquals(activity.getString(R.string.tapjoy_no_enough_coins),
				message(ShadowAlertDialog.getLatestAlertDialog()));
		assertTrue(buy.isEnabled());
		assertFalse(purchased());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void buyingWithEnoughCoinsMarksThePurchase() {
		h.setBalance(500);
		TJCOffersWebView activity = open();
		activity.findViewById(R.id.buytheme).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(purchased());
		assertTrue(activity.isFinishing());
		// Only the first broadcast the application sent is checked, and get(0) throws when there
		// is none.
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("success", sent.getStringExtra("state"));
	}

	@Test
	public void buyingWithoutNetworkShowsTheNoNetworkDialog() {
		TJCOffersWebView activity = open();
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is taken away only after open(), so only the click sees it gone; the dialog
		// is read without idling the looper, so it must appear during the click itself.
		shadowOf(manager).setActiveNetworkInfo(null);
		activity.findViewById(R.id.buytheme).performClick();
		assertEquals(activity.getString(R.string.tapjoy_no_net),
				message(ShadowAlertDialog.getLatestAlertDialog()));
	}
}

/*
 * Checks the guide's pager and buttons. Pages turn on their own, driven by a thread that posts to
 * the main looper, until the guide pauses. Every install button opens GOScreenLockInstallDialog,
 * and two of the four also close the guide. The preview button opens PreviewTheme, and starting
 * the guide sets the price the offer wall shows. Every guide a test starts is kept in started and
 * paused after the test, so no turning thread outlives it.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.scene.getjar.AppConfig;
import com.evrotia.goscreenlock.theme.scene.getjar.GOScreenLockInstallDialog;
import com.evrotia.goscreenlock.theme.scene.getjar.PreviewTheme;
import com.evrotia.goscreenlock.theme.scene.getjar.R;
import com.tapjoy.sdk.android.publisher.TJCOffersWebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewPageActivityTest {

	private final List<ActivityController<ViewPageActivity>> started = new ArrayList<>();

	private ActivityController<ViewPageActivity> start() {
		ActivityController<ViewPageActivity> guide = Robolectric.buildActivity(ViewPageActivity.class).setup();
		started.add(guide);
		return guide;
	}

	@After
	public void stopTheirTurning() {
		for (ActivityController<ViewPageActivity> guide : started) {
			guide.pause();
		}
	}

	/** Waits up to ms for the page to change, running what the turning thread posts. */
	private static int pageAfter(ViewPager pager, long ms) throws InterruptedException {
		// Polls every 50 ms and idles the main looper each time, so posts from the turning thread
		// run. It returns as soon as the page changes or the time runs out, so an unchanged result
		// means no turn happened within ms.
		int first = pager.getCurrentItem();
		long end = System.currentTimeMillis() + ms;
		while (pager.getCurrentItem() == first && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return pager.getCurrentItem();
	}

	@Test
	public void pagesTurnByThemselvesUntilTheGuidePauses() throws Exception {
		ActivityController<ViewPageActivity> guide = start();
		ViewPager pager = guide.get().findViewById(R.id.guide_pager);
		assertEquals(0, pager.getCurrentItem());
		// Within 3 seconds the guide turns by itself from page 0 to page 1.
		assertEquals(1, pageAfter(pager, 3000));
		guide.pause();
		// Once paused, the guide stays on page 1 for 2 seconds.
		assertEquals(1, pageAfter(pager, 2000));
		// Three manual turns from page 1 go to 2, then 3, then wrap to 0, which shows there are
		// four pages.
		guide.get().showNextPage();
		guide.get().showNextPage();
		guide.get().showNextPage();
		assertEquals("the last page turns to the first", 0, pager.getCurrentItem());
	}

	@Test
	public void installButtonsAskToInstallTheHostAndTwoCloseTheGuide() {
		int closed = 0;
		Intent ask = null;
		// Each page gets a fresh guide, because a page that closes the guide finishes its
		// activity.
		for (int i = 0; i < 4; i++) {
			ViewPageActivity guide = start().get();
			guide.pages.get(i).findViewById(R.id.guide_install).performClick();
			ask = shadowOf(guide).getNextStartedActivity();
			assertEquals(GOScreenLockInstallDialog.class.getName(), ask.getComponent().getClassName());
			closed += guide.isFinishing() ? 1 : 0;
		}
		// Exactly two of the four install buttons finish the guide as well as asking.
		assertEquals(2, closed);

		// The last ask intent opens the dialog. Its positive button must start an ACTION_VIEW
		// intent for the host's store page.
		Activity dialog = Robolectric.buildActivity(GOScreenLockInstallDialog.class, ask).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The looper runs before the started activity is read, in case the click posts its work.
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(dialog).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.evrotia.goscreenlock", store.getDataString());
	}

	@Test
	public void previewButtonOpensThePreview() {
		ViewPageActivity guide = start().get();
		guide.pages.get(0).findViewById(R.id.guide_preview).performClick();
		Intent preview = shadowOf(guide).getNextStartedActivity();
		assertEquals(PreviewTheme.class.getName(), preview.getComponent().getClassName());
		// Unlike two of the install buttons, the preview button leaves the guide open.
		assertFalse(guide.isFinishing());
	}

	@Test
	public void offerWallShowsTheConfiguredPriceOnceTheGuideHasStarted() {
		// Set to 150 before the guide starts. Starting the guide reloads the configured 120, and
		// the wall shows that value.
		AppConfig.tapjoyPrice = 150;
		start();
		// Gives the wall the URL_PARAMS and USER_ID extras it is built with.
		Intent offers = new Intent(RuntimeEnvironment.getApplication(), TJCOffersWebView.class)
				.putExtra("URL_PARAMS", "app_id=test").putExtra("USER_ID", "u1");
		Activity wall = Robolectric.buildActivity(TJCOffersWebView.class, offers).setup().get();
		assertEquals("120", ((TextView) wall.findViewById(R.id.coinsnum)).getText().toString());
	}
}

/*
 * Builds the guide's four pages from PAGES, gives each one its matching install listener and a
 * preview listener, and hands them to a ViewPager. The pager's scroller is swapped for a
 * FixedDurationScroller. Auto-turning runs on a thread that is started in each onResume and
 * stopped in onPause through the autoScrollStopped flag and an interrupt. AutoScrollTask and
 * PageRefreshHandler are both given this activity.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.guide;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.evrotia.goscreenlock.theme.scene.getjar.ConfigLoader;
import com.evrotia.goscreenlock.theme.scene.getjar.GOScreenLockInstallDialog;
import com.evrotia.goscreenlock.theme.scene.getjar.LauncherAdUtils;
import com.evrotia.goscreenlock.theme.scene.getjar.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher activity: the guide's pages, turned every 1.5 s while the guide is in front, each
 * with a button that asks to install the host lock-screen program and one that opens the preview.
 * At start it loads the app's configuration and schedules the launcher reminder.
 */
public class ViewPageActivity extends Activity {

	/**
	 * The order of PAGES must match the installs array below, index for index.
	 */
	private static final int[] PAGES = { R.drawable.guide_page1, R.drawable.guide_page2,
			R.drawable.guide_page3, R.drawable.guide_page4 };

	/**
	 * volatile so the auto-scroll thread sees onPause's change at once. It starts true, so nothing
	 * turns before the first onResume.
	 */
	volatile boolean autoScrollStopped = true;
	Handler autoScrollHandler;
	final List<View> pages = new ArrayList<View>();
	private ViewPager pager;
	private Thread autoScrollThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ConfigLoader.loadConfig(this);
		ConfigLoader.loadProperties(this);
		ConfigLoader.loadPayType(this);
		// 864000000 ms is ten days. The suffix is the same on every creation, so each one moves
		// the pending alarm ten days ahead rather than adding another.
		LauncherAdUtils.scheduleAlarm(this, 864000000L, ".action.launcher_ad_first");
		setContentView(R.layout.guide);
		pager = (ViewPager) findViewById(R.id.guide_pager);
		// The first two pages' buttons leave the guide open, the last two's close it.
		View.OnClickListener[] installs = { new InstallDialogListener(this),
				new InstallDialogOpenListener(this), new InstallAndFinishListener(this),
				new InstallAndFinishSecondListener(this) };
		for (int i = 0; i < PAGES.length; i++) {
			// Inflated against the pager to get its layout parameters, but not attached; the
			// adapter attaches it.
			View page = getLayoutInflater().inflate(R.layout.guide_page, pager, false);
			page.setBackgroundResource(PAGES[i]);
			page.findViewById(R.id.guide_install).setOnClickListener(installs[i]);
			page.findViewById(R.id.guide_preview).setOnClickListener(new PreviewThemeClickListener(this));
			pages.add(page);
		}
		try {
			// ViewPager keeps its scroller in the private field mScroller, and swapping it changes
			// how pages slide. If the field cannot be found or set, the error is printed and the
			// pager keeps its own scroller.
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			scroller.set(pager, new FixedDurationScroller(this, new DecelerateInterpolator()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The adapter is set after the scroller swap and once every page exists, since it reads
		// the list's size.
		pager.setAdapter(new ViewPageAdapter(pages));
		autoScrollHandler = new PageRefreshHandler(this);
		// The launcher reminder opens the guide with this extra: ask to install at once.
		if (getIntent().getIntExtra("type_download_launcher", 0) == 1) {
			GOScreenLockInstallDialog.show(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		autoScrollStopped = false;
		// A new thread each time, because the previous one was interrupted in onPause and a Java
		// thread cannot be started twice.
		autoScrollThread = new Thread(new AutoScrollTask(this));
		autoScrollThread.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The flag is set before the interrupt, so a thread woken from its wait sees that it
		// should stop. Messages with code 4 still queued on the handler are then dropped.
		autoScrollStopped = true;
		autoScrollThread.interrupt();
		autoScrollHandler.removeMessages(4);
	}

	/** Turns to the next page, from the last back to the first. */
	void showNextPage() {
		// Wraps around by modulo: with four pages, index 3 goes to 0.
		pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
	}
}

/*
 * Copies the brightness setting into this activity's window, then waits half a second before
 * finishing.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.switcher.handler;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * A see-through screen that applies the current brightness setting to its window, so that a
 * change made by BrightnessSwitchHandler shows at once, then finishes through
 * ActivityFinishHandler.
 */
public final class BrightnessSettingActivity extends Activity {

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// getBrightness is divided by 255 to fit the window's range of 0 to 1: 255 gives full
		// brightness 1.0, and 128 gives about 0.5.
		params.screenBrightness = BrightnessSwitchHandler.getBrightness(this) / 255f;
		getWindow().setAttributes(params);
		new ActivityFinishHandler(this).sendEmptyMessageDelayed(0, 500);
	}
}

/*
 * Drives screen brightness from the QuickSwitchPanel seek bar. Each move above level 0 changes
 * only the owning activity's window brightness and records the level in the panel. Releasing the
 * bar writes that recorded level to the system brightness setting. Without an owning activity,
 * nothing happens.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.view.WindowManager;
import android.widget.SeekBar;

final class BrightnessChangeListener implements SeekBar.OnSeekBarChangeListener {
    final QuickSwitchPanel owner;

    BrightnessChangeListener(QuickSwitchPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (owner.activity != null) {
            android.provider.Settings.System.putInt(owner.activity.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS, owner.brightness);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int level, boolean fromUser) {
        // Level 0 is skipped, so the window never gets brightness 0 from this bar, and the last
        // positive level stays recorded.
        if (owner.activity != null && level > 0) {
            owner.brightness = level;
            WindowManager.LayoutParams layoutParams = owner.activity
                    .getWindow().getAttributes();
            // The bar runs from 0 to 255, so level 128 gives 128 / 255 ≈ 0.50.
            layoutParams.screenBrightness = level / 255.0f;
            owner.activity.getWindow().setAttributes(layoutParams);
        }
    }

}

/*
 * Observer that BrightnessSwitchHandler registers on the brightness and brightness-mode settings.
 * On each change it recomputes the owner's shared level field with the same thresholds as the
 * owner's constructor, then has the owner broadcast it.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.switcher.handler;

import android.database.ContentObserver;
import android.os.Handler;

final class BrightnessObserver extends ContentObserver {
    final BrightnessSwitchHandler owner;


    public BrightnessObserver(BrightnessSwitchHandler switchHandler,
            Handler handler) {
        super(handler);
        owner = switchHandler;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (BrightnessSwitchHandler.isAutoBrightness(owner.context.getContentResolver())) {
            owner.level = 0;
        } else {
            int brightvalue = BrightnessSwitchHandler.getBrightness(owner.context);
            // Example: brightness 200 is below 255 but at least 150, so level becomes 2.
            if (brightvalue >= 0xff) {
                owner.level = 3;
            } else if (brightvalue >= 150) {
                owner.level = 2;
            } else {
                owner.level = 1;
            }
        }
        owner.sendStatus();
    }

}

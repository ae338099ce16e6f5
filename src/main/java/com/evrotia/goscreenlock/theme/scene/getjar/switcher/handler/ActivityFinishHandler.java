/*
 * Handler that closes the BrightnessSettingActivity it was built with: any message it receives,
 * whatever its contents, finishes that activity after the default handling.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.switcher.handler;

import android.os.Handler;
import android.os.Message;

final class ActivityFinishHandler extends Handler {
    final BrightnessSettingActivity activity;


    ActivityFinishHandler(BrightnessSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.activity.finish();
    }
}

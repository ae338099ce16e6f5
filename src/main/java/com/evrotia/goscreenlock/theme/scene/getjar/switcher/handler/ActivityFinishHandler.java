package com.evrotia.goscreenlock.theme.scene.getjar.switcher.handler;

import android.os.Handler;
import android.os.Message;

/**
 * Finishes the given BrightnessSettingActivity on any message, whatever its what value or
 * contents.
 */
final class ActivityFinishHandler extends Handler {
    final BrightnessSettingActivity activity;


    ActivityFinishHandler(BrightnessSettingActivity paramBrightnessSettingActivity) {
        this.activity = paramBrightnessSettingActivity;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        this.activity.finish();
    }
}

/*
 * Switch for the accelerometer auto-rotation system setting. The constructor registers a
 * RotationObserver on that setting, so every change, including those made by toggle, reaches
 * receivers through the observer calling sendStatus. release must be called to unregister it.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

final class AutoRotateSwitch implements SwitchHandler {
    private Context context;
    private RotationObserver observer;
    private Handler handler;

    public AutoRotateSwitch(Context context) {
        this.context = context;
        handler = new Handler();
        observer = new RotationObserver(this, handler);
        Uri uriSetting =
                Settings.System
                        .getUriFor(Settings.System.ACCELEROMETER_ROTATION);
        // Passing true also reports changes to URIs below the setting's URI.
        context.getContentResolver().registerContentObserver(uriSetting, true, observer);
    }

    /***
     * 是否开启自动旋转
     */
    private boolean isAutoRotateOn() {
        String autoRotate =
                Settings.System.getString(context.getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION);
        // A missing value or anything other than "1" counts as off.
        return (autoRotate != null && autoRotate.equals("1"));
    }

    @Override
    public final void toggle() {
        if (isAutoRotateOn()) {
            Settings.System.putString(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, "0");
        } else {
            Settings.System.putString(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, "1");
        }
    }

    @Override
    public final void sendStatus() {
        // Receivers read STATUS as 1 for auto-rotate on and 0 for off.
        Intent intent = new Intent("scene_switch_auto_rotate_change");
        if (isAutoRotateOn()) {
            intent.putExtra("STATUS", 1);
        } else {
            intent.putExtra("STATUS", 0);
        }
        context.sendBroadcast(intent);
    }

    @Override
    public final void release() {
        // Nulling the observer makes repeated release calls do nothing.
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    @Override
    public final int getType() {
        // Fixed type code 18 identifies this switch.
        return 18;
    }
}

/*
 * ContentObserver that AutoRotateSwitch registers on the auto-rotation setting; each change it is
 * told about makes the owner broadcast its status, and the selfChange flag is ignored.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.switcher.handler;

import android.database.ContentObserver;
import android.os.Handler;

final class RotationObserver extends ContentObserver {
    final AutoRotateSwitch owner;

    public RotationObserver(AutoRotateSwitch autoRotateSwitch, Handler handler) {
    	 super(handler);
        owner = autoRotateSwitch;
    }

    @Override
    public final void onChange(boolean selfChange) {
        owner.sendStatus();
    }

}

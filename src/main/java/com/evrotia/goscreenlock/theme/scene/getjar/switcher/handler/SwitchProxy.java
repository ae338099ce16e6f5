/*
 * Switch that wraps another SwitchHandler made by SwitchFactory for type 12 and forwards toggle,
 * sendStatus and release to it. Each call is skipped while the delegate is null. getType always
 * answers 20, not the delegate's type.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.switcher.handler;

import android.content.Context;

public final class SwitchProxy implements SwitchHandler {
    private SwitchHandler delegate;

    public SwitchProxy(Context context, boolean flag) {
        // flag is passed through to the factory unchanged.
        delegate =
                SwitchFactory.getInstance().createSwitch(context,
                        12, flag);
    }

    @Override
    public final void toggle() {
        if (delegate != null) {
            delegate.toggle();
        }
    }

    @Override
    public final void sendStatus() {
        if (delegate != null) {
            delegate.sendStatus();
        }
    }

    @Override
    public final void release() {
        if (delegate != null) {
            delegate.release();
        }
    }

    @Override
    public final int getType() {
        return 20;
    }
}

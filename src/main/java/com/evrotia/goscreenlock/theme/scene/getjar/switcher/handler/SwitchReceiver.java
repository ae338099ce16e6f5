package com.evrotia.goscreenlock.theme.scene.getjar.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Bound to one SwitchController. Every broadcast it receives is passed to sendAllStatusFrom
 * together with the receiving context.
 */
final class SwitchReceiver extends BroadcastReceiver {

    final SwitchController host;

    SwitchReceiver(SwitchController switchController) {
        host = switchController;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        SwitchController.sendAllStatusFrom(host, context);
    }
}

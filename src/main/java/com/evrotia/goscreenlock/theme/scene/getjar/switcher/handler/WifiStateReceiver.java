/*
 * Receiver that WifiSwitchHandler registers for Wi-Fi state changes; it checks the action,
 * accepting it by reference or by equal text, and only then makes the owner broadcast the Wi-Fi
 * status.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

final class WifiStateReceiver extends BroadcastReceiver {
    final WifiSwitchHandler owner;

    WifiStateReceiver(WifiSwitchHandler wifiSwitchHandler) {
        owner = wifiSwitchHandler;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction() == WifiManager.WIFI_STATE_CHANGED_ACTION
                || intent.getAction().equals(
                        WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            owner.sendStatus();
        }

    }
}

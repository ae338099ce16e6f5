/*
 * Switch for Wi-Fi. The constructor takes the system WifiManager and registers a WifiStateReceiver
 * for WIFI_STATE_CHANGED_ACTION, so a toggle is reported through sendStatus once the system
 * announces the new state rather than from toggle itself. release unregisters that receiver.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.switcher.handler;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

final class WifiSwitchHandler implements SwitchHandler {
    private WifiStateReceiver receiver;
    private Context context;
    private WifiManager wifiManager;

    public WifiSwitchHandler(Context context) {
        this.context = context;
        // The cast result may be null on devices without a Wi-Fi service; toggle and sendStatus
        // check for it.
        wifiManager =
                (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        receiver = new WifiStateReceiver(this);
        context.registerReceiver(receiver, intentFilter);
    }

    @Override
    public final void toggle() {
        // Without a WifiManager or context the call returns without doing anything.
        if (wifiManager != null && context != null) {
            if (wifiManager.isWifiEnabled()) {
                try {
                    // A SecurityException here is answered with a toast request broadcast,
                    // carrying no text extra, and then a failure broadcast.
                    wifiManager.setWifiEnabled(false);
                } catch (SecurityException excep) {
                    // WifiManager没有权限开关Wifi
                    Intent intent = new Intent(
                            "com.gau.go.launcherex.gowidget.framework.ACTION_GO_WIDGET_TOAST_SWITCH");
                    context.sendBroadcast(intent);
                    try {
                        context.sendBroadcast(new Intent(
                                "scene_failed_wifi_change"));
                    } catch (ActivityNotFoundException e) {
                        excep.printStackTrace();
                    }
                    excep.printStackTrace();
                }
            } else {
                // The new state reaches receivers later, through the WIFI_STATE_CHANGED_ACTION
                // broadcast and sendStatus.
                wifiManager.setWifiEnabled(true);
            }
        }
    }

    @Override
    public final void sendStatus() {
        if (wifiManager != null && context != null) {
            Intent intent = new Intent("scene_switch_wifi_change");
            // STATUS 1 for enabled, 0 for disabled or unknown; enabling and disabling states send
            // nothing, so receivers only see settled states.
            switch (wifiManager.getWifiState()) {
                case WifiManager.WIFI_STATE_ENABLED :
                    intent.putExtra("STATUS", 1);
                    context.sendBroadcast(intent);
                    break;
                case WifiManager.WIFI_STATE_DISABLED :
                case WifiManager.WIFI_STATE_UNKNOWN :
                    intent.putExtra("STATUS", 0);
                    context.sendBroadcast(intent);
                    break;
                default :
                    break;
            }
        }
    }

    @Override
    public final void release() {
        if (receiver != null) {
            // Nulling the receiver makes later release calls skip unregistering.
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public final int getType() {
        // Fixed type code 21 identifies this switch.
        return 21;
    }

}

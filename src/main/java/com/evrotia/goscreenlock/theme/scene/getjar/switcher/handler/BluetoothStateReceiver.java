/*
 * Receiver that BluetoothSwitchHandler registers for Bluetooth state and airplane-mode changes;
 * every broadcast it gets, whatever the action, makes the owner resend its status.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BluetoothStateReceiver extends BroadcastReceiver {
    final BluetoothSwitchHandler owner;

    BluetoothStateReceiver(BluetoothSwitchHandler bluetoothSwitchHandler) {
        owner = bluetoothSwitchHandler;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        owner.sendStatus();
    }
}

/*
 * Handles each switch-failure broadcast that QuickSwitchPanel registers it for: it logs a message
 * and sends the switch action with switch_state -1. The failing action and its extras are not
 * read.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class SwitchFailureReceiver extends BroadcastReceiver {
    final QuickSwitchPanel owner;

    SwitchFailureReceiver(QuickSwitchPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // 关闭开关的动作
        DebugLog.log("\u6253\u5f00\u5f00\u5173\u5931\u8d25\u3002\u3002\u3002\u3002");
        Intent close = new Intent("com.evrotia.goscreenlock.theme.scene.getjar.switch");
        Bundle bundle = new Bundle();
        bundle.putInt("switch_state", -1);
        close.putExtras(bundle);
        // Sent through the panel's context, not the context passed to onReceive.
        owner.getContext().sendBroadcast(close);
    }
}

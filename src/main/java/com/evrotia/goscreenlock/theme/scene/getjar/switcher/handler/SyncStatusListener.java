/*
 * SyncStatusObserver shared by SyncSwitch's three registrations; whichever observer type fires, it
 * just makes the owner resend the master sync status.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.switcher.handler;

import android.content.SyncStatusObserver;

final class SyncStatusListener implements SyncStatusObserver {
    final SyncSwitch owner;

    SyncStatusListener(SyncSwitch syncSwitch) {
        owner = syncSwitch;
    }

    @Override
    public final void onStatusChanged(int which) {
        owner.sendStatus();
    }
}

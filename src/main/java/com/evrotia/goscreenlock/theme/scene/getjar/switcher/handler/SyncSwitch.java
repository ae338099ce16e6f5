/*
 * Switch for the global master auto-sync flag. The constructor broadcasts the current state once,
 * then registers one SyncStatusListener for pending, active and settings sync changes; each
 * callback calls sendStatus, so receivers may get repeated broadcasts with the same value. The
 * three returned handles are kept so release can remove each registration.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.switcher.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

final class SyncSwitch implements SwitchHandler {
    private Context context;
    private Object pendingListener;
    private Object activeListener;
    private Object settingsListener;
    private SyncStatusListener statusListener;

    public SyncSwitch(Context context) {
        this.context = context;
        // Called before the listeners exist, so the initial state reaches receivers even if no
        // sync event follows.
        sendStatus();
        statusListener = new SyncStatusListener(this);
        pendingListener =
                ContentResolver.addStatusChangeListener(
                        ContentResolver.SYNC_OBSERVER_TYPE_PENDING,
                        statusListener);
        activeListener =
                ContentResolver.addStatusChangeListener(
                        ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE,
                        statusListener);
        settingsListener =
                ContentResolver.addStatusChangeListener(
                        ContentResolver.SYNC_OBSERVER_TYPE_SETTINGS,
                        statusListener);

    }

    @Override
    public final void toggle() {
        // Only the master flag changes; per-account and per-authority sync settings are left as
        // they are.
        if (ContentResolver.getMasterSyncAutomatically()) {
            ContentResolver.setMasterSyncAutomatically(false);
        } else {
            ContentResolver.setMasterSyncAutomatically(true);
        }
    }

    @Override
    public final void sendStatus() {
        Intent intent = new Intent("scene_switch_auto_sync_change");
        // STATUS 1 means master sync on, 0 off.
        if (ContentResolver.getMasterSyncAutomatically()) {
            intent.putExtra("STATUS", 1);
        } else {
            intent.putExtra("STATUS", 0);
        }
        context.sendBroadcast(intent);

    }

    @Override
    public final void release() {
        // Each handle is removed and nulled on its own, so a repeated release call removes nothing
        // twice.
        if (pendingListener != null) {
            ContentResolver.removeStatusChangeListener(pendingListener);
            pendingListener = null;
        }
        if (activeListener != null) {
            ContentResolver.removeStatusChangeListener(activeListener);
            activeListener = null;
        }
        if (settingsListener != null) {
            ContentResolver.removeStatusChangeListener(settingsListener);
            settingsListener = null;
        }
    }

    @Override
    public final int getType() {
        return 17;
    }

}

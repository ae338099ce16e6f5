/*
 * Calls update on its RefreshHost and then reports completion through RefreshHost.onRefreshed, in
 * that order.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

final class RefreshTask implements Runnable {
    final RefreshHost owner;

    RefreshTask(RefreshHost owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.update();
        RefreshHost.onRefreshed(owner);
    }
}

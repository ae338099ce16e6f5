/*
 * Callback that receives a Bundle of monitor data.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.os.Bundle;

public interface MonitorListener {
	void onDataReceived(Bundle data);
}

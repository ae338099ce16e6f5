/*
 * Callback that receives theme events packed into a Bundle.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.os.Bundle;

public interface ThemeEventListener {
	void onThemeEvent(Bundle data);

}

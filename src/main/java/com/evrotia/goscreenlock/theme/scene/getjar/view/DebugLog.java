/*
 * Writes debug messages to logcat under the tag "scene" while the static enabled flag is true.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.util.Log;

public final class DebugLog {
    public static boolean enabled = true;

    public static void log(Object msg) {
        if (enabled) {
            Log.d("scene", msg.toString());
        }
    }
}

/*
 * Lets code without an activity show a toast, by starting this one with a string resource id. It
 * finishes in onCreate right after posting the toast.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.switcher.handler;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Shows the string whose id comes in the int extra "stringId" as a toast, then finishes. It has no
 * screen of its own.
 */
public final class ToastActivity extends Activity {

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, getIntent().getIntExtra("stringId", 0), Toast.LENGTH_SHORT).show();
		finish();
	}
}

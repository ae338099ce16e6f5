/*
 * Shows the install prompt from its own activity, started by show(). The positive button opens the
 * market page of the package named in R.string.host_package_name. Whichever way the dialog closes,
 * its dismiss listener finishes the activity, so no empty screen is left behind.
 */
package com.evrotia.goscreenlock.theme.scene.getjar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * The dialog that asks to install the host lock-screen program and opens its store page. It runs
 * in a see-through activity of its own, so that it stays on screen when the guide that opened it
 * finishes right away (InstallAndFinishListener).
 */
public class GOScreenLockInstallDialog extends Activity {

	public static void show(Activity activity) {
		activity.startActivity(new Intent(activity, GOScreenLockInstallDialog.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.install_title)
				.setMessage(R.string.install_message)
				.setPositiveButton(R.string.install_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						// The market: URI opens the store page for the package id held in
						// resources.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
								+ getString(R.string.host_package_name))));
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
		// Both buttons and the back key dismiss the dialog, so this one listener ends the activity
		// in every case.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				finish();
			}
		});
		dialog.show();
	}
}

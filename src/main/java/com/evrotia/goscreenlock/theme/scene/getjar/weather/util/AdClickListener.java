/*
 * Click handler that sends an ACTION_VIEW intent with a market URI for AD_PACKAGE, through the
 * activity it was given.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The city pickers' ad: opens the store page of the weather widget package, which their onResume
 * checks to hide the ad once it is installed.
 */
final class AdClickListener implements View.OnClickListener {

	/**
	 * The same package the pickers check for, so both places must name it alike.
	 */
	static final String AD_PACKAGE = "com.gau.go.launcherex.gowidget.weatherwidget";

	final Activity activity;

	AdClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AD_PACKAGE)));
		} catch (ActivityNotFoundException e) {
			// No store app on the device: the ad does nothing.
		}
	}
}

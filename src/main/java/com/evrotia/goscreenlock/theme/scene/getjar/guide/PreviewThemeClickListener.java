/*
 * Click handler that starts the PreviewTheme activity from the held activity, with
 * FLAG_ACTIVITY_NEW_TASK set on the intent; the guide activity itself is not finished.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.guide;

import android.content.Intent;
import android.view.View;

import com.evrotia.goscreenlock.theme.scene.getjar.PreviewTheme;

final class PreviewThemeClickListener implements View.OnClickListener {
	final ViewPageActivity activity;

	PreviewThemeClickListener(ViewPageActivity activity_)
	{
		activity = activity_;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, PreviewTheme.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}

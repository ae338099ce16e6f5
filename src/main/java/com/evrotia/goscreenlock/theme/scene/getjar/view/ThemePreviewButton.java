/*
 * Small round button that first invites a tap and then opens a theme preview. A "themepreview"
 * theme event enables it and starts a fading pulse (state 1). The first click switches to a
 * continuous spin (state 2), and the next click asks PackageChecker to launch the preview.
 * refreshVisibility restarts the pulse while the button is enabled and hides it once an event has
 * disabled it.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.scene.getjar.R;
import com.evrotia.goscreenlock.theme.scene.getjar.util.PackageChecker;

public final class ThemePreviewButton extends View implements
		android.view.View.OnClickListener, ThemeEventListener,
		AnimationStopper, VisibilityToggle {
	private boolean previewActive = false;
	/**
	 * 1 means pulsing and waiting for a first tap; 2 means spinning, where a tap launches the
	 * preview.
	 */
	private int previewState = 1;

	public ThemePreviewButton(final Context context) {
		super(context);

		setOnClickListener(this);
		setBackgroundResource(R.drawable.mun);
		final int size = DisplayUtil.sizeDp(34);
		final FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(size,
				size, Gravity.TOP | Gravity.LEFT);
		flp.topMargin = DisplayUtil.scaleDp(56);
		flp.leftMargin = DisplayUtil.scaleDp(78);
		setLayoutParams(flp);
	}

	@Override
	public final void refreshVisibility() {
		if (previewActive) {
			startPulse();
		} else {
			setVisibility(View.GONE);
		}
	}

	@Override
	public final void onClick(final View view) {
		if (previewState == 1) {
			previewState = 2;
			setVisibility(View.VISIBLE);
			clearAnimation();
			// One linear turn every 3 seconds, pivoting on the view's centre and restarting
			// endlessly.
			final RotateAnimation anim = new RotateAnimation(0F, 359F,
					Animation.RELATIVE_TO_SELF, 0.5F,
					Animation.RELATIVE_TO_SELF, 0.5F);
			anim.setInterpolator(new LinearInterpolator());
			anim.setDuration(3000L);
			anim.setRepeatCount(Animation.INFINITE);
			anim.setRepeatMode(Animation.RESTART);
			startAnimation(anim);
		} else {
			PackageChecker.launchTheme(getContext(), "themepreview", null);
		}
	}

	private void startPulse() {
		previewState = 1;
		setVisibility(View.VISIBLE);
		clearAnimation();
		// Fades between 10% and full opacity over 1 second each way, reversing forever.
		final AlphaAnimation anim = new AlphaAnimation(0.1F, 1.0F);
		anim.setInterpolator(new LinearInterpolator());
		anim.setDuration(1000L);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(Animation.REVERSE);
		startAnimation(anim);
	}

	@Override
	public final void onThemeEvent(final Bundle bundle) {
		final String type = bundle.getString("type");
		final int value = bundle.getInt("param");
		if (type.equals("themepreview")) {
			// Any non-zero param enables the button; zero only stops the animation and leaves the
			// button visible until the next refreshVisibility hides it.
			if (value != 0) {
				previewActive = true;
				startPulse();
			} else {
				clearAnimation();
				previewActive = false;
			}
		}
	}

	@Override
	public final void stopAnimation() {
		clearAnimation();
	}
}

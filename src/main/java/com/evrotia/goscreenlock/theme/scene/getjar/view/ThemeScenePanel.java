/*
 * Lays out the scene panel: a rotating circle in a fixed-size container with an outline image
 * drawn over it, and a hidden row of three option buttons whose listeners store background indices
 * 1, 2 and 3. As a ThemeSetProvider listener, onBackgroundChanged marks the option that matches
 * the stored index as selected. RotatingCircleView shows and hides the options row from its spin
 * end and animates the options through the package-visible optionsLayout and optionViews fields.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.scene.getjar.BackgroundChangeListener;
import com.evrotia.goscreenlock.theme.scene.getjar.R;
import com.evrotia.goscreenlock.theme.scene.getjar.ThemeSetProvider;
import com.evrotia.goscreenlock.theme.scene.getjar.util.PackageChecker;

public final class ThemeScenePanel extends FrameLayout implements BackgroundChangeListener,
		GuideController {
	GuideView controller;

	RotatingCircleView rotatingCircle;
	FrameLayout circleContainer;
	AlphaAnimation fadeOut;

	/**
	 * Both values are computed once when the class loads, so they use whatever ScreenConfig.scaleY
	 * holds at that moment.
	 */
	public static final float circleWidth = 263 * ScreenConfig.scaleY;
	public static final float circleHeight = 264 * ScreenConfig.scaleY;

	private int[] circleImages = {
			R.drawable.scene_circle_scene, R.drawable.scene_circle_sky
	};
	/**
	 * Hidden at first; RotatingCircleView.onSpinEnd shows it and fades it out, and reset hides it.
	 */
	LinearLayout optionsLayout;
	/**
	 * Slots 0, 1 and 2 correspond to background indices 1, 2 and 3. RotatingCircleView's destroy
	 * sets this array to null.
	 */
	FrameLayout[] optionViews = new FrameLayout[3];

	public ThemeScenePanel(Context context, GuideView parent) {
		super(context);
		// Registration makes ThemeSetProvider call onBackgroundChanged on later changes.
		ThemeSetProvider.addListener(this);
		controller = parent;

		FrameLayout.LayoutParams circleContainerParams =
				new FrameLayout.LayoutParams((int) (263 * ScreenConfig.scaleY), (int) (264 * ScreenConfig.scaleY),
						Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		// Places the 263 by 264 circle 130 scaled-Y pixels below the top.
		circleContainerParams.topMargin = (int) (130 * ScreenConfig.scaleY);
		circleContainer = new FrameLayout(context);
		addView(circleContainer, circleContainerParams);

		FrameLayout.LayoutParams circleParams =
				new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						Gravity.CENTER);
		// The circle receives this panel so its spin end can reach optionsLayout and optionViews.
		rotatingCircle = new RotatingCircleView(context, this, controller);
		circleContainer.addView(rotatingCircle, circleParams);

		FrameLayout.LayoutParams maskParams =
				new FrameLayout.LayoutParams((int) (263 * ScreenConfig.scaleY), (int) (264 * ScreenConfig.scaleY),
						Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		ImageView maskView = new ImageView(context);
		maskView.setBackgroundResource(R.drawable.scene_circle_out);
		// Added after the circle, so the FrameLayout draws this outline on top of it.
		circleContainer.addView(maskView, maskParams);

		FrameLayout.LayoutParams optionsParams =
				new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) (450 * ScreenConfig.scaleY),
						Gravity.CENTER_HORIZONTAL);
		optionsParams.topMargin = (int) (760 * ScreenConfig.scaleY);
		optionsLayout = new LinearLayout(context);
		addView(optionsLayout, optionsParams);
		optionsLayout.setVisibility(View.GONE);

		LinearLayout.LayoutParams firstOptionParams =
				new LinearLayout.LayoutParams((int) (148 * ScreenConfig.scaleY),
						(int) (150 * ScreenConfig.scaleY));
		firstOptionParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		firstOptionParams.topMargin = (int) (100 * ScreenConfig.scaleY);
		optionViews[0] = new FrameLayout(context);
		optionViews[0].setBackgroundResource(R.drawable.circle_unsel);
		optionViews[0].setOnClickListener(new FirstOptionListener(this));
		optionsLayout.addView(optionViews[0], firstOptionParams);
		ImageView mountainImg = new ImageView(context);
		mountainImg.setBackgroundResource(R.drawable.moutain);
		optionViews[0].addView(mountainImg);
		// The gap between buttons is the screen width minus two side margins of 78 scaled-X pixels
		// and three 148 scaled-Y buttons, halved for the two gaps: with 1080 pixels and both
		// scales 1, (1080 - 156 - 444) / 2 = 240.
		int space =
				(ScreenConfig.screenWidth - (int) (78 * ScreenConfig.scaleX) * 2 - (int) (148 * ScreenConfig.scaleY) * 3) / 2;
		LinearLayout.LayoutParams secondOptionParams =
				new LinearLayout.LayoutParams((int) (148 * ScreenConfig.scaleY),
						(int) (150 * ScreenConfig.scaleY));
		secondOptionParams.leftMargin = space;
		secondOptionParams.topMargin = (int) (100 * ScreenConfig.scaleY);
		optionViews[1] = new FrameLayout(context);
		optionViews[1].setBackgroundResource(R.drawable.circle_unsel);
		optionViews[1].setOnClickListener(new SecondOptionListener(this));
		optionsLayout.addView(optionViews[1], secondOptionParams);
		ImageView skyImg = new ImageView(context);
		skyImg.setBackgroundResource(R.drawable.sky);
		optionViews[1].addView(skyImg);

		LinearLayout.LayoutParams thirdOptionParams =
				new LinearLayout.LayoutParams((int) (148 * ScreenConfig.scaleY),
						(int) (150 * ScreenConfig.scaleY));
		thirdOptionParams.leftMargin = space;
		thirdOptionParams.topMargin = (int) (100 * ScreenConfig.scaleY);
		optionViews[2] = new FrameLayout(context);
		optionViews[2].setBackgroundResource(R.drawable.circle_unsel);
		optionViews[2].setOnClickListener(new ImageOptionListener(this));
		optionsLayout.addView(optionViews[2], thirdOptionParams);
		ImageView addImg = new ImageView(context);
		addImg.setBackgroundResource(R.drawable.add);
		optionViews[2].addView(addImg);

		fadeOut = new AlphaAnimation(1f, 0f);
		fadeOut.setDuration(500);
		fadeOut.setFillAfter(true);
		fadeOut.setRepeatCount(0);
	}

	/**
	 * Re-syncs the selection marks with the stored index each time the main page is shown.
	 */
	@Override
	public final void showMainPage() {
		onBackgroundChanged();
	}

	@Override
	public final void onShow() {

	}

	@Override
	public final void reset() {
		optionsLayout.setVisibility(View.GONE);
	}

	/**
	 * After this, onBackgroundChanged must not run, because it indexes the nulled optionViews.
	 */
	@Override
	public final void destroy() {
		ThemeSetProvider.clearListeners();
		fadeOut = null;
		optionViews = null;
		circleImages = null;
		removeAllViews();
	}

	/**
	 * Exactly one option gets circle_sel. Index 2 selects the sky option, and index 3 selects the
	 * add option only when a custom bitmap exists. Any other index, including 1, selects the
	 * mountain.
	 */
	@Override
	public final void onBackgroundChanged() {
		int index = ThemeSetProvider.getBackgroundIndex(getContext());
		if (index == 2) {
			optionViews[1].setBackgroundResource(R.drawable.circle_sel);
			optionViews[0].setBackgroundResource(R.drawable.circle_unsel);
			optionViews[2].setBackgroundResource(R.drawable.circle_unsel);
		} else if (index == 3) {
			Bitmap customBitmap = PackageChecker.getCustomBitmap(getContext());
			if (customBitmap != null) {
				optionViews[2].setBackgroundResource(R.drawable.circle_sel);
				optionViews[0].setBackgroundResource(R.drawable.circle_unsel);
				optionViews[1].setBackgroundResource(R.drawable.circle_unsel);
			} else {
				// With no custom bitmap, index 1 is stored instead, and this call leaves the
				// selection marks unchanged.
				ThemeSetProvider.setBackgroundIndex(getContext(), 1);
			}
		} else {
			optionViews[0].setBackgroundResource(R.drawable.circle_sel);
			optionViews[1].setBackgroundResource(R.drawable.circle_unsel);
			optionViews[2].setBackgroundResource(R.drawable.circle_unsel);
		}
	}

}

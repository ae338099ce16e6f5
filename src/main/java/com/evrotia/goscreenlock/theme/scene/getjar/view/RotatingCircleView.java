/*
 * Shows the circle image that follows the stored background index and lets the user flip it about
 * the X axis by dragging vertically. Horizontal drags and the release after one go to
 * FlingRotateLayout instead. When a spin ends, onSpinEnd toggles the host ThemeScenePanel's
 * options row, either sliding the three options in one after another or fading the row out. The
 * view registers itself with ThemeSetProvider so background changes redraw the circle, and destroy
 * releases the animations, the masked bitmap and the host's option views.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.scene.getjar.BackgroundChangeListener;
import com.evrotia.goscreenlock.theme.scene.getjar.R;
import com.evrotia.goscreenlock.theme.scene.getjar.ThemeSetProvider;
import com.evrotia.goscreenlock.theme.scene.getjar.util.PackageChecker;

public final class RotatingCircleView extends FlingRotateLayout implements BackgroundChangeListener,
		GuideController {
	ThemeScenePanel scene;
	GuideView controller;

	/**
	 * Flip angle in degrees from the current vertical drag; reset on each touch-down and used on
	 * release to choose the spring-back target.
	 */
	private float rotation;

	ImageView circleImage;
	/**
	 * Latest custom image clipped to the circle; recycled in destroy.
	 */
	Bitmap maskedBitmap;

	TranslateAnimation slideAnim1;
	TranslateAnimation slideAnim2;
	TranslateAnimation slideAnim3;
	AlphaAnimation fadeOutAnim;

	private int[] circleImages = {
			R.drawable.scene_circle_scene, R.drawable.scene_circle_sky
	};

	/**
	 * True while the options row is shown; each onSpinEnd flips it.
	 */
	public boolean flipped = false;

	/**
	 * Set by horizontal moves and cleared only by vertical ones, so its value carries over into
	 * the next gesture until a vertical move resets it.
	 */
	boolean horizontalDrag = false;
	float downX, downY;

	/**
	 * Locks a gesture to the first axis that passes its threshold until the finger lifts.
	 */
	int touchMode = -1;
	final static int TOUCHMODE_FREE = -1;
	final static int TOUCHMODE_VERTICAL = 1;
	final static int TOUCHMODE_HORIZONTAL = 2;

	protected Rotate3dAnimation swipeAnim = new BackFlipAnimation(this);

	public RotatingCircleView(Context context, ThemeScenePanel host, GuideView parent) {
		super(context);
		setId(2000);

		// Registration lets ThemeSetProvider call onBackgroundChanged later; destroy calls
		// clearListeners.
		ThemeSetProvider.addListener(this);
		scene = host;
		controller = parent;

		FrameLayout.LayoutParams circleImageParams =
				new FrameLayout.LayoutParams((int) (263 * ScreenConfig.scaleY),
						(int) (264 * ScreenConfig.scaleY), Gravity.CENTER);
		circleImage = new ImageView(context);
		circleImage.setBackgroundResource(circleImages[0]);
		addView(circleImage, circleImageParams);
		// Must follow the creation of circleImage, because onBackgroundChanged sets that view's
		// background.
		onBackgroundChanged();

		fadeOutAnim = new AlphaAnimation(1f, 0f);
		fadeOutAnim.setDuration(500);
		fadeOutAnim.setFillAfter(true);
		fadeOutAnim.setRepeatCount(0);
		fadeOutAnim.setAnimationListener(new FadeEndListener(this));

		// Each slide starts four of the option's own heights below its place and rises into it
		// with an overshoot; the later two start 200 and 400 ms later so the options arrive in
		// turn.
		slideAnim1 =
				new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 4f,
						Animation.RELATIVE_TO_SELF, 0);
		slideAnim1.setFillAfter(true);
		slideAnim1.setDuration(750);
		slideAnim1.setRepeatCount(0);
		slideAnim1.setInterpolator(new AnticipateOvershootInterpolator());
		slideAnim2 =
				new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 4f,
						Animation.RELATIVE_TO_SELF, 0);
		slideAnim2.setFillAfter(true);
		slideAnim2.setStartOffset(200);
		slideAnim2.setDuration(750);
		slideAnim2.setRepeatCount(0);
		slideAnim2.setInterpolator(new AnticipateOvershootInterpolator());
		// The third option starts three heights down and bounces into place.
		slideAnim3 =
				new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 3f,
						Animation.RELATIVE_TO_SELF, 0);
		slideAnim3.setFillAfter(true);
		slideAnim3.setStartOffset(400);
		slideAnim3.setDuration(750);
		slideAnim3.setRepeatCount(0);
		slideAnim3.setInterpolator(new BounceInterpolator(getContext(), null));
		slideAnim3.setAnimationListener(new BounceEndListener(this));

	}

	@Override
	public final void onBackgroundChanged() {
		// Index 1 or 2 picks a bundled image, and index 3 uses the custom bitmap if one exists,
		// else the first bundled image. Any other index leaves the current background.
		int index = ThemeSetProvider.getBackgroundIndex(getContext());
		if (1 == index) {
			circleImage.setBackgroundResource(circleImages[0]);
		} else if (2 == index) {
			circleImage.setBackgroundResource(circleImages[1]);
		} else if (3 == index) {
			if (PackageChecker.getCustomBitmap(getContext()) != null) {
				Bitmap customBitmap = PackageChecker.getCustomBitmap(getContext());
					// Clip the custom image to the circle shape of the mask
					Bitmap result =
								Bitmap.createBitmap(customBitmap.getWidth(), customBitmap.getHeight(),
										Bitmap.Config.ARGB_8888);
					// The mask is drawn first at the top-left; SRC_IN then keeps the custom image
					// only where the mask has coverage, giving the circular crop at the custom
					// image's size.
					Bitmap mask = DisplayUtil.decodeBitmap(getContext(), R.drawable.mask);
					Canvas canvas = new Canvas(result);
					Paint paint = new Paint();
					canvas.drawBitmap(mask, 0, 0, paint);
					paint.setColor(Color.WHITE);
					paint.setFilterBitmap(false);
					paint.setAntiAlias(true);
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
					canvas.drawBitmap(customBitmap, 0, 0, paint);
					paint.setXfermode(null);
					canvas.drawARGB(0, 0, 0, 0);
					maskedBitmap = result;
				circleImage.setBackgroundDrawable(new BitmapDrawable(maskedBitmap));
			} else {
				circleImage.setBackgroundResource(circleImages[0]);
			}
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		float x, y;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates are the gesture origin; dy is measured upward, so dragging up
			// gives a positive angle.
			downX = event.getRawX();
			downY = event.getRawY();
			// FlingRotateLayout gets the down, horizontal moves and horizontal releases, each
			// once.
			super.onTouchEvent(event);
			rotation = 0f;
			break;
		case MotionEvent.ACTION_MOVE:
			x = event.getRawX();
			y = event.getRawY();
			float dx = x - downX;
			float dy = downY - y;
			// Vertical is tested first, so a diagonal drag past both 30-pixel thresholds becomes
			// vertical unless the gesture has already locked to horizontal.
			if (Math.abs(dy) > DisplayUtil.scalePixels(30) && touchMode != TOUCHMODE_HORIZONTAL) {
				horizontalDrag = false;
				// Half the screen height maps to 180 degrees: on a 1920-pixel screen, dy 480 gives
				// 480 / 960 * 180 = 90.
				rotation = dy / (ScreenConfig.screenHeight / 2f) * 180f;
				swipeAnim.useXAxis();
				// A 1 ms animation from and to the same angle, filled after, holds the view at the
				// drag angle for this move.
				swipeAnim.setRange(rotation, rotation);
				swipeAnim.setDuration(1);
				swipeAnim.setFillAfter(true);
				swipeAnim.setAnimationListener(null);
				this.startAnimation(swipeAnim);
				touchMode = TOUCHMODE_VERTICAL;
			} else if (Math.abs(dx) >= DisplayUtil.scalePixels(30) && touchMode != TOUCHMODE_VERTICAL) {
				touchMode = TOUCHMODE_HORIZONTAL;
				horizontalDrag = true;
				super.onTouchEvent(event);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchMode = TOUCHMODE_FREE;
			if (!horizontalDrag) {
				// Under 90 degrees the circle springs back to 0; otherwise it finishes the turn,
				// e.g. 120 animates to 360 and -100 to -360, over 360 ms.
				if (Math.abs(rotation) < 90f)
					swipeAnim.setRange(rotation, 0);
				else {
					swipeAnim.setRange(rotation, rotation > 0f ? 360 : -360f);
				}
				swipeAnim.setDuration(360);
				this.startAnimation(swipeAnim);
			} else {
				// A horizontal gesture's release goes to FlingRotateLayout.
				super.onTouchEvent(event);
			}
			break;
		}
		// The cases above hand FlingRotateLayout the events it follows, once each; it takes every
		// touch, so this view does too.
		return true;
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Runs after FlingRotateLayout's own spin-end handling and alternates between hiding the
	 * options row with a fade and revealing it with the staggered slides.
	 */
	@Override
	public final void onSpinEnd() {
		super.onSpinEnd();
		if (flipped) {
			scene.optionsLayout.startAnimation(fadeOutAnim);
			scene.optionsLayout.setVisibility(View.GONE);
			flipped = false;
		} else {
			// Revealing the options also hides the GuideView passed in at construction.
			controller.setVisibility(View.GONE);
			scene.optionsLayout.setVisibility(View.VISIBLE);
			scene.optionViews[0].startAnimation(slideAnim1);
			scene.optionViews[1].startAnimation(slideAnim2);
			scene.optionViews[2].startAnimation(slideAnim3);
			flipped = true;
		}
	}

	@Override
	public final void showMainPage() {

	}

	@Override
	public final void onShow() {

	}

	@Override
	public final void reset() {

	}

	/**
	 * Nulls the host's optionViews, so neither this view's onSpinEnd nor the host's
	 * onBackgroundChanged may run afterwards.
	 */
	@Override
	public final void destroy() {
		clearAnimation();
		ThemeSetProvider.clearListeners();
		DisplayUtil.recycleBitmap(maskedBitmap);
		slideAnim1 = null;
		slideAnim2 = null;
		slideAnim3 = null;
		fadeOutAnim = null;
		scene.optionViews = null;
		circleImages = null;
		removeAllViews();
	}
}

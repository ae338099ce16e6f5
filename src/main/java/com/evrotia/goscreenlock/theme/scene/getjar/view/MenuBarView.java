/*
 * Draws a three-tab bar (phone, home, sms) and turns an upward drag on any tab into a slide of the
 * content view. Each tab's listener sets activeTab and calls handleTouch. While the finger moves,
 * handleTouch shifts content through the margins of contentParams. On release it either animates
 * content off the top so TabAnimationListener can launch the tab's target, or bounces it back.
 * onShow and reset zero the margins, and onShow also refreshes the call and message badges from
 * the ScreenConfig counts, which onThemeEvent updates as events arrive.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.scene.getjar.R;
import com.evrotia.goscreenlock.theme.scene.getjar.util.PackageChecker;

/**
 * 左右查看面板导航条.
 */
public final class MenuBarView extends LinearLayout 
	implements ThemeEventListener, GuideController {
	/**
	 * Shared by all three tabs, obtained on the first touch and recycled only in destroy.
	 */
	private VelocityTracker velocityTracker;
	/**
	 * Finger offset from the press point, clamped to 0 or below, so only upward drags move
	 * content.
	 */
	int dragOffset;
	float touchStartY;
	/**
	 * True when the current gesture counts as a launch: far enough up or fast enough upward.
	 */
	boolean dragging;
	TextView phoneLabel;
	TextView phoneCount;
	View phoneDivider;
	TextView homeLabel;
	View homeDivider;
	TextView smsLabel;
	TextView smsCount;
	/**
	 * 当前激活的菜单项
	 */
	int activeTab = 2;
	SceneView content;
	/**
	 * One params object, reused for every margin change on content and shared with
	 * TabAnimationListener, which sets its bottom margin after a launch.
	 */
	FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP);

	public MenuBarView(Context context, SceneView parent) {
		super(context);
		setBackgroundResource(R.drawable.menu_bar);
		setOrientation(LinearLayout.HORIZONTAL);
		this.content = parent;

		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(5);
		paint.setStyle(Style.FILL);
		paint.setColor(Color.parseColor("#6f6a6a"));

		// The phone and home tabs are each a third minus one divider, and the sms tab is a full
		// third. With width 720 and scaleX 1 the row adds up to 238 + 2 + 238 + 2 + 240 = 720.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ScreenConfig.screenWidth * 1 / 3
						- DisplayUtil.scaleX(2),
				LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.LEFT;

		final LinearLayout phoneTab = new LinearLayout(getContext());
		phoneTab.setOnTouchListener(new PhoneTabListener(MenuBarView.this));
		addView(phoneTab, layoutParams);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		params.leftMargin = DisplayUtil.scaleX(70);

		phoneLabel = new TextView(getContext());
		phoneLabel.setTextColor(Color.parseColor("#6f6a6a"));
		phoneLabel.setTypeface(RootView.fontTypeface);
		phoneLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scaleY(34));
		phoneLabel.setText("PHONE");
		phoneTab.addView(phoneLabel, params);

		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

		phoneCount = new TextView(getContext());
		phoneCount.setTextColor(Color.parseColor("#e47faa"));
		phoneCount.setTypeface(RootView.fontTypeface);
		phoneCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scaleY(34));
		phoneCount.setText(" 0");
		phoneTab.addView(phoneCount, params);

		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(DisplayUtil.scaleX(2),
				DisplayUtil.scaleY(45));
		dividerParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		phoneDivider = new View(getContext());
		phoneDivider.setBackgroundColor(Color.parseColor("#6f6a6a"));
		addView(phoneDivider, dividerParams);

		layoutParams = new LinearLayout.LayoutParams(ScreenConfig.screenWidth * 1 / 3
				- DisplayUtil.scaleX(2),
				LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;

		final LinearLayout homeTab = new LinearLayout(getContext());
		homeTab.setOrientation(LinearLayout.VERTICAL);
		homeTab.setOnTouchListener(new HomeTabListener(this));
		addView(homeTab, layoutParams);

		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = DisplayUtil.scaleY(40);
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

		homeLabel = new TextView(getContext());
		homeLabel.setTextColor(Color.parseColor("#6f6a6a"));
		homeLabel.setTypeface(RootView.fontTypeface);
		homeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scaleY(34));
		homeLabel.setText("HOME");
		homeTab.addView(homeLabel, params);

		params = new LinearLayout.LayoutParams(DisplayUtil.scaleY(29),
				DisplayUtil.scaleY(30));
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		params.topMargin = DisplayUtil.scaleY(5);
		params.bottomMargin = DisplayUtil.scaleY(9);

		ImageView homeIndicator = new ImageView(getContext());
		homeIndicator.setBackgroundResource(R.drawable.unlock_arrow);

		homeTab.addView(homeIndicator, params);

		homeDivider = new View(getContext());
		homeDivider.setBackgroundColor(Color.parseColor("#6f6a6a"));
		addView(homeDivider, dividerParams);

		layoutParams = new LinearLayout.LayoutParams(ScreenConfig.screenWidth * 1 / 3,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

		LinearLayout smsTab = new LinearLayout(getContext());
		smsTab.setOnTouchListener(new SmsTabListener(this));
		addView(smsTab, layoutParams);

		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = DisplayUtil.scaleX(70);
		params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

		smsLabel = new TextView(getContext());
		smsLabel.setTextColor(Color.parseColor("#6f6a6a"));
		smsLabel.setTypeface(RootView.fontTypeface);
		smsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scaleY(34));
		smsLabel.setText("SMS");
		smsTab.addView(smsLabel, params);

		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

		smsCount = new TextView(getContext());
		smsCount.setTextColor(Color.parseColor("#e47faa"));
		smsCount.setTypeface(RootView.fontTypeface);
		smsCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scaleY(34));
		smsCount.setText(" 0");
		smsTab.addView(smsCount, params);

		phoneCount.setVisibility(GONE);
		smsCount.setVisibility(GONE);
	}

	/**
	 * Returning true for every event, DOWN included, keeps the later MOVE and UP events of the
	 * gesture coming to this listener; touchTab is passed on to the launch animation.
	 */
	public boolean handleTouch(MotionEvent event, View v, int touchTab) {
		TranslateAnimation animation;
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		if (velocityTracker != null) {
			velocityTracker.addMovement(event);
		}
		float currentY;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.setBackgroundColor(Color.parseColor("#40ffffff"));
			// Raw screen Y is used, so the offset is measured against the screen, not against the
			// tab.
			touchStartY = event.getRawY();
			dragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
		// A cancelled gesture is handled like a release, so it can still launch if dragging is
		// set.
		case MotionEvent.ACTION_UP:
			v.setBackgroundColor(Color.parseColor("#00ffffff"));
			if (dragging) {
				// Slides content from the finger offset to a full screen height above; fillAfter
				// keeps it there until onShow clears the animation.
				animation = new TranslateAnimation(0, 0, event.getRawY()
						- touchStartY, -ScreenConfig.screenHeight);
				animation.setFillAfter(true);
				animation.setDuration(240);
				animation.setInterpolator(new LinearInterpolator());
				animation.setAnimationListener(new TabAnimationListener(
						MenuBarView.this, touchTab));
				content.startAnimation(animation);
			} else {
				// Margins go back to zero while the animation starts at the drag offset, so
				// content is drawn where it was and then bounces down. Example: released 100 px
				// above the press point, it animates from -100 to 0; released at or below that
				// point, it starts from scaleY(-60) instead.
				contentParams.topMargin = 0;
				contentParams.bottomMargin = 0;
				content.setLayoutParams(contentParams);
				float animYTo = 0f;
				float animYFrom = event.getRawY() - touchStartY;
				if (animYFrom >= 0) {
					animYFrom = DisplayUtil.scaleY(-60);
				}
				// animation from up to show
				animation = new TranslateAnimation(0, 0, animYFrom, animYTo);
				animation.setFillAfter(true);
				animation.setDuration(900);
				animation.setInterpolator(new BounceInterpolator());
				content.startAnimation(animation);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			currentY = event.getRawY();
			// Example with height 1280: the threshold is 320, and a press at 1200 moved to 850
			// gives -350, which sets dragging. The threshold callback fires only on the move where
			// dragging turns from false to true, and dropping back under the threshold clears
			// dragging, so crossing it again fires again.
			dragOffset = (int) (currentY - touchStartY);
			if(currentY - touchStartY > 0) {
				dragOffset = 0;
			}
			if (Math.abs(dragOffset) >= ScreenConfig.screenHeight / 4) {
				if (!dragging && ScreenConfig.vibrate) {
					PackageChecker.onDragThreshold(getContext());
				}
				dragging = true;
			} else {
				dragging = false;
			}

			if (velocityTracker != null) {
				// Units of 1000 give pixels per second. An upward Y velocity above 500 (negative
				// values) also sets dragging, even below the distance threshold; this is rechecked
				// on every move, so the last move decides.
				velocityTracker.computeCurrentVelocity(1000);
				int velocity = (int) velocityTracker.getYVelocity();
				if (velocity < -500) {
					dragging = true;
				}
			}
			// Opposite margins move content up by the offset while its MATCH_PARENT height stays
			// the parent's height.
			contentParams.topMargin = dragOffset;
			contentParams.bottomMargin = -dragOffset;
			content.setLayoutParams(contentParams);
			break;
		}
		return true;
	}

	public void showMainPage() {
		
	}
	
	@Override
	public void onShow() {
		// Skips the layout request when content is already at rest.
		if (contentParams.topMargin != 0) {
			contentParams.topMargin = 0;
			contentParams.bottomMargin = 0;
			content.setLayoutParams(contentParams);
		}
		if (ScreenConfig.callCount > 0) {
			phoneCount.setText(" " + ScreenConfig.callCount);
			phoneCount.setVisibility(VISIBLE);
		} else {
			phoneCount.setVisibility(GONE);
		}
		if (ScreenConfig.smsCount > 0) {
			smsCount.setText(" " + ScreenConfig.smsCount);
			smsCount.setVisibility(VISIBLE);
		} else {
			smsCount.setVisibility(GONE);
		}
		// Drops the filled-after transformation left by the launch or bounce animation, so content
		// is drawn at its layout position again.
		content.clearAnimation();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			content.invalidate();
		}
	}

	@Override
	public void reset() {
		// Unlike onShow, this leaves any finished animation's transformation in place.
		contentParams.topMargin = 0;
		contentParams.bottomMargin = 0;
		content.setLayoutParams(contentParams);
	}

	@Override
	public void destroy() {
		// Nulled after recycling, so a later handleTouch obtains a fresh tracker.
		if (velocityTracker != null) {
			velocityTracker.clear();
			velocityTracker.recycle();
			velocityTracker = null;
		}
		removeAllViews();
	}

    @Override
    public void onThemeEvent(Bundle bundle) {
        // This only ever shows a badge: a count of 0 leaves the badge as it is, and hiding it is
        // left to onShow. Types other than call or sms change nothing.
        String category = bundle.getString("type");
        if (category.equals("call") && ScreenConfig.callCount > 0) {
            phoneCount.setText(" " + ScreenConfig.callCount);
            phoneCount.setVisibility(VISIBLE);
        }
        if (category.equals("sms") && ScreenConfig.smsCount > 0) {
            smsCount.setText(" " + ScreenConfig.smsCount);
            smsCount.setVisibility(VISIBLE);
        }        
    }	
}

/*
 * Single-line text view whose marquee scrolling is governed by a focus lock instead of real focus.
 * GuideController callbacks set the lock: onShow locks focus, while showMainPage and reset release
 * it and clear the view's focus state.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Field;

public class MarqueeTextView extends TextView implements GuideController {
	private boolean focusLocked = false;

	public MarqueeTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setupMarquee();
	}

	public MarqueeTextView(final Context context) {
		super(context);
		setupMarquee();
	}

	public MarqueeTextView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		setupMarquee();
	}

	private void setupMarquee() {
		setFocusable(true);
		setFocusableInTouchMode(true);
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A repeat limit of -1 keeps the marquee scrolling indefinitely.
		setMarqueeRepeatLimit(-1);
	}

	@Override
	protected void onFocusChanged(final boolean focused, final int direction,
			final Rect previouslyFocusedRect) {
		if (focused) {
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
		} else {
			// While locked, losing focus is ignored so the marquee keeps running.
			if (!focusLocked) {
				super.onFocusChanged(focused, direction, previouslyFocusedRect);
			}
		}
	}

	@Override
	public boolean isFocused() {
		// Reports the lock rather than real focus, since TextView runs a marquee only while it
		// considers itself focused or selected.
		return focusLocked;
	}

	private void setFocusLock(final boolean lock) {
		focusLocked = lock;
		if (focusLocked) {
			requestFocus();
		} else {
			try {
				// reset View.mPrivateFlags through reflection so the view drops its focused state
				final Field privateFlags = this.getClass().getSuperclass()
						.getSuperclass().getDeclaredField("mPrivateFlags");
				privateFlags.setAccessible(true);
				privateFlags.set(this, new Integer(2));
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			// The lock is already cleared here, so onFocusChanged passes this loss of focus on to
			// TextView.
			clearFocus();
		}
	}

	@Override
	public final void onShow() {
		setFocusLock(true);
	}

	@Override
	public final void showMainPage() {
		setFocusLock(false);
	}

	@Override
	public final void reset() {
		setFocusLock(false);
	}

	@Override
	public final void destroy() {
		clearFocus();
	}
}

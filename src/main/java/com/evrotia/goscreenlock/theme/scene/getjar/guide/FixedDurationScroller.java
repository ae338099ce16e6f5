/*
 * Subclass of Scroller whose scrolls always last 200 ms: both startScroll forms are overridden, so
 * neither a requested nor a default duration is ever used.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.guide;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public final class FixedDurationScroller extends Scroller {

  public FixedDurationScroller(Context context, Interpolator interp) {
    super(context, interp);
  }

	private int duration = 200;
	
	// Always scrolls with the fixed duration, ignoring the requested one.
	@Override
	public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
      super.startScroll(startX, startY, dx, dy, this.duration);
  }

	@Override
	public final void startScroll(int startX, int startY, int dx, int dy) {
      // Without this override, the four-argument form would fall back to Scroller's own default
      // duration instead of the fixed one.
      super.startScroll(startX, startY, dx, dy, this.duration);
  }
}

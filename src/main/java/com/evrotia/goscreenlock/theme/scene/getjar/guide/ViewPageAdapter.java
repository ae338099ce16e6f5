/*
 * Serves a fixed list of prebuilt views to a ViewPager, using each view itself as its page key.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.guide;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over views that are built already, one page each. A page stays attached to the
 * pager once it is added, also while it is scrolled away, so that SceneView's event walk reaches
 * every page.
 */
public class ViewPageAdapter extends PagerAdapter {
	private final List<View> views;

	public ViewPageAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// instantiateItem can be called again for a page that is still attached, because
		// destroyItem never removes it. Adding a view that already has a parent would throw.
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page stays attached (see above).
	}
}

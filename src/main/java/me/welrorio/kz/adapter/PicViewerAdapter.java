/*
 * Pager adapter over a fixed array of prebuilt views. instantiateItem adds the page's view and
 * returns it as the key, and destroyItem removes it, so the same view is reused when its page
 * comes back.
 */
package me.welrorio.kz.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 图片查看的分页适配器，每页是一个已建好的 View
 */
public class PicViewerAdapter extends PagerAdapter {

	private final View[] mViews;

	public PicViewerAdapter(View[] views) {
		this.mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mViews[position]);
		return mViews[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

/*
 * Feeds a ViewPager from a list of ImageViews, each view being its own page: building a page adds
 * that view to the container and returns the same view as the page key, and dropping a page
 * removes it again.
 */
package cn.com.zalteno.syh.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Pager of the topic pages' carousels: one page per given ImageView, the views themselves being
 * the pages.
 */
public class FangChanViewPagerAdapter extends PagerAdapter {

	private ArrayList<ImageView> imageviews;

	public FangChanViewPagerAdapter(ArrayList<ImageView> imageviews) {
		this.imageviews = imageviews;
	}

	@Override
	public int getCount() {
		return imageviews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page matches its key only by identity, which holds because instantiateItem returns the
		// view it added.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(imageviews.get(position));
		return imageviews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

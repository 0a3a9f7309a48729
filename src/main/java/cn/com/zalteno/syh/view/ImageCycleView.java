package cn.com.zalteno.syh.view;

import android.content.Context;
import android.os.Handler;
import cn.com.zalteno.syh.adapter.FangChanViewPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Banner carousel: one page per image URL, moving on to the next page every 5 seconds. The
 * listener loads each page's image and hears taps on the pages.
 */
public class ImageCycleView extends FrameLayout {

	private static final long CYCLE_DELAY = 5000;

	private ViewPager mViewPager;
	private ArrayList<ImageView> mImageViews = new ArrayList<ImageView>();
	private Handler mHandler = new Handler();

	private Runnable mCycleTask = new Runnable() {
		@Override
		public void run() {
			if (mImageViews.size() > 1) {
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImageViews.size(), true);
			}
			mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
		}
	};

	public ImageCycleView(Context context) {
		super(context);
		init(context);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Rebuilds the pages from the given URLs and (re)starts the cycling.
	 */
	public void setImageResources(ArrayList<String> imageUrlList, final ImageCycleViewListener imageCycleViewListener) {
		mHandler.removeCallbacks(mCycleTask);
		mImageViews.clear();
		for (int i = 0; i < imageUrlList.size(); i++) {
			final int position = i;
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					imageCycleViewListener.onImageClick(position, v);
				}
			});
			imageCycleViewListener.displayImage(imageUrlList.get(i), imageView);
			mImageViews.add(imageView);
		}
		mViewPager.setAdapter(new FangChanViewPagerAdapter(mImageViews));
		mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mCycleTask);
		super.onDetachedFromWindow();
	}

	/**
	 * Callbacks of the carousel: load a page's image, and a tap on a page.
	 */
	public static interface ImageCycleViewListener {

		void onImageClick(int position, View imageView);

		void displayImage(String imageURL, ImageView imageView);
	}
}

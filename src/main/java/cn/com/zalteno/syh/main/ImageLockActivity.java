/*
 * Shows the comma-separated image URLs from the "image" extra as swipeable full-size pages, one
 * ImageView per URL, and closes with a slide animation when any page is tapped.
 */
package cn.com.zalteno.syh.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.zalteno.syh.application.MyApplication;

import java.util.ArrayList;

public class ImageLockActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView mBack;//返回
	private String image;
	private Context context;
	private ViewPager mViewPager;
	private MyPagerAdapter mYAdapter;
	private ArrayList<ImageView> data = new ArrayList<ImageView>();
	private ImageView imageViewViewPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.look_image_activity);
		// The launching intent must carry extras with "image"; a single URL gives a one-page
		// pager.
		image = getIntent().getExtras().getString("image");
		context = this;
		initView();
	}
	/**
	 * 控件加载
	 */
	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.vp_page);
		// For "u1,u2,u3" this gives three pages. Trailing empty pieces are dropped by split, so
		// "u1,u2," gives two.
		String[] StrArr = image.split(",");		
		for(int i =0 ; i < StrArr.length; i++){
			imageViewViewPage = new ImageView(context);
			imageViewViewPage.setScaleType(ImageView.ScaleType.FIT_XY);
			MyApplication.loadImage(StrArr[i], imageViewViewPage,null);
			data.add(imageViewViewPage);
			// Tapping any page closes the screen.
			imageViewViewPage.setOnClickListener(new MyOnPageClickListener());
		}
		mYAdapter = new MyPagerAdapter();
		mViewPager.setAdapter(mYAdapter);
	}
//点击事件	
	@Override
	public void onClick(View v) {
		v.getId();
	}
	//点击图片关闭页面
		private class MyOnPageClickListener implements android.view.View.OnClickListener{
			@Override
			public void onClick(View v) {
				ImageLockActivity.this.finish();
				ImageLockActivity.this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		}
		//界面轮播图片的填充适配
		private class MyPagerAdapter extends PagerAdapter{
			@Override
			public int getCount() {
				return data.size() ;
			}		
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return (arg0 == arg1);
			}	
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(data.get(position));
				return data.get(position);
			}		
			@Override
			public void destroyItem(ViewGroup container, int position, Object object){
				container.removeView(data.get(position));
			}
		}
}

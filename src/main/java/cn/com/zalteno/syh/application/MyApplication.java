/*
 * Application subclass that, when the process starts, stores itself in a static field, starts
 * push, and sets up the image loader with memory and disk caching. It also creates a location
 * client. After that it holds state that screens share: the signed-in user, the last province,
 * city and district, coordinates, and two static UI values.
 */
package cn.com.zalteno.syh.application;

import android.app.Application;
import android.widget.ImageView;

import cn.com.zalteno.syh.bean.UserBean;
import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class MyApplication extends Application {

	/**
	 * Assigned in onCreate, so it is null until the Application has been created.
	 */
	public static MyApplication app;

	/** Index of the selected left-hand category row; -1 = none selected. */
	public static int mPosion = -1;

	/** Quantity chosen to buy, 1 at first. */
	public static int Goodsnum = 1;

	public LocationClient mLocationClient;

	/**
	 * Static so that loadImage works without an instance. loadImage depends on onCreate having run
	 * first, because onCreate both builds these options and initializes the loader.
	 */
	private static DisplayImageOptions options;

	/**
	 * Null until setUser is called.
	 */
	private UserBean user;

	private String province;
	private String city;
	private String district;
	/**
	 * The coordinates have setters only and hold 0.0 until they are set.
	 */
	private double localLat;
	private double localLng;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;

		JPushInterface.init(this);

		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options)
				.build();
		ImageLoader.getInstance().init(config);

		mLocationClient = new LocationClient(this);
	}

	/**
	 * Loads the image at url into imageView (cached in memory and on disk); listener may be null.
	 */
	public static void loadImage(String url, ImageView imageView, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(url, imageView, options, listener);
	}

	public UserBean getUserBean() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setLocalLat(double localLat) {
		this.localLat = localLat;
	}

	public void setLocalLng(double localLng) {
		this.localLng = localLng;
	}
}

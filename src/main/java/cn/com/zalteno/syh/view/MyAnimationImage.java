package cn.com.zalteno.syh.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import cn.com.zalteno.syh.main.R;

/**
 * The red packet that drops from the spot where the flashing icon was: once startThread() is
 * called, its own thread moves it down until it leaves the screen.
 */
public class MyAnimationImage extends ImageView {

	private volatile float y;
	private Handler handler = new Handler(Looper.getMainLooper());

	public MyAnimationImage(Context context, float x, float y) {
		super(context);
		this.y = y;
		setImageResource(R.drawable.money);
		setX(x);
		setY(y);
	}

	/** 开始掉落 */
	public void startThread() {
		final int bottom = getResources().getDisplayMetrics().heightPixels;
		new Thread() {
			@Override
			public void run() {
				while (y < bottom) {
					y += 20;
					handler.post(new Runnable() {
						@Override
						public void run() {
							setY(y);
						}
					});
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}.start();
	}
}

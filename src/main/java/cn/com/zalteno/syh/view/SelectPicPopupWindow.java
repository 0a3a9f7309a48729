/*
 * Shows the goods name and price with a quantity stepper in a full-width popup. The chosen
 * quantity is held in the shared MyApplication.Goodsnum rather than in the popup. The buy and
 * add-to-cart taps go to the listener the page passes in.
 */
package cn.com.zalteno.syh.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.GoodsBean;
import cn.com.zalteno.syh.main.R;

/**
 * Buy popup of the goods page: shows the goods, lets the member choose the quantity (kept in
 * MyApplication.Goodsnum) and hands 立即购买 / 加入购物车 to the page's listener.
 */
public class SelectPicPopupWindow extends PopupWindow {

	/**
	 * Kept as a field so the stepper's click listeners can update it.
	 */
	private TextView mTextNum;

	public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick, GoodsBean bean) {
		super(context);
		View mMenuView = LayoutInflater.from(context).inflate(R.layout.select_pic_popup, null);
		TextView mTextName = (TextView) mMenuView.findViewById(R.id.pop_goods_name);
		TextView mTextPrice = (TextView) mMenuView.findViewById(R.id.pop_goods_price);
		mTextNum = (TextView) mMenuView.findViewById(R.id.pop_goods_num);
		Button mBtnJian = (Button) mMenuView.findViewById(R.id.pop_num_jian);
		Button mBtnJia = (Button) mMenuView.findViewById(R.id.pop_num_jia);
		Button mBtnBuy = (Button) mMenuView.findViewById(R.id.btone_pup_jili);
		Button mBtnAddCart = (Button) mMenuView.findViewById(R.id.bttwo_pup_addcart);

		// The price is shown as the bean returns it, prefixed with ￥ and with no formatting.
		mTextName.setText(bean.getGoods_name());
		mTextPrice.setText("￥" + bean.getGoods_price());
		// Each opening starts again from one piece.
		MyApplication.Goodsnum = 1;
		mTextNum.setText(String.valueOf(MyApplication.Goodsnum));

		mBtnJian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The quantity never goes below 1; a tap at 1 changes nothing.
				if (MyApplication.Goodsnum > 1) {
					MyApplication.Goodsnum--;
					mTextNum.setText(String.valueOf(MyApplication.Goodsnum));
				}
			}
		});
		mBtnJia.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// No upper limit is applied here.
				MyApplication.Goodsnum++;
				mTextNum.setText(String.valueOf(MyApplication.Goodsnum));
			}
		});
		// Both buttons share one listener, so that listener has to tell them apart by the view
		// passed to onClick.
		mBtnBuy.setOnClickListener(itemsOnClick);
		mBtnAddCart.setOnClickListener(itemsOnClick);

		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable lets the popup take key events, so the back key closes it.
		setFocusable(true);
		// A background lets a tap outside the popup close it.
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
	}
}

package cn.com.zalteno.syh;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.main.AddressActivity;
import cn.com.zalteno.syh.main.EdOrderActivty;
import cn.com.zalteno.syh.main.OrderActivity;
import cn.com.zalteno.syh.main.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checking out the cart and the order list, as the seed member test (the only class that places
 * orders as test; it pays with 余额 only, in small amounts).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp") // every cart line and a whole page of orders on screen
public class OrderTest {
	private String key;

	@Before
	public void asTest() throws Exception {
		CartRulesTest.clearSelection();
		Shop.logIn("test", "123456");
		key = MyApplication.app.getUser_2().getKey();
	}

	/** test's delivery address, added the first time. */
	private String address() throws Exception {
		JSONArray all = Shop.call("act", "member_address", "op", "address_list", "key", key)
				.getJSONObject("datas").getJSONArray("address_list");
		if (all.length() > 0) {
			return all.getJSONObject(0).getString("address_id");
		}
		return Shop.call("act", "member_address", "op", "address_add", "key", key, "true_name", "测试",
				"mob_phone", "13800000001", "tel_phone", "", "city_id", "2", "area_id", "3", "address", "科技园路 2 号",
				"area_info", "广东 深圳 南山").getJSONObject("datas").getString("address_id");
	}

	private double predeposit() throws Exception {
		return Shop.call("act", "member_mycommissions", "key", key).getJSONObject("datas")
				.getJSONObject("member_info").getDouble("available_predeposit");
	}

	private JSONArray orderGroups(String onOffLine) throws Exception {
		return Shop.call("act", "member_order", "op", "order_list", "key", key, "on_off_line", onOffLine,
				"page", "100").getJSONObject("datas").getJSONArray("order_group_list");
	}

	@Test
	public void checkoutPlacesTheOrderOfTheChosenCartLines() throws Exception {
		// as the checkout finds test: its info complete, an address, two 余额 lines in its cart
		Shop.call("act", "member_info_all", "op", "fill", "key", key, "true_name", "测试", "mob_phone", "13800000001");
		address();
		JSONArray old = CartTest.serverCart();
		for (int i = 0; i < old.length(); i++) {
			Shop.call("act", "member_cart", "op", "cart_del", "key", key, "cart_id", old.getJSONObject(i).getString("cart_id"));
		}
		CartTest.add(3, 2);
		CartTest.add(5, 1);
		JSONArray cart = CartTest.serverCart();
		double before = predeposit();

		ListView lines = CartTest.cartTab(2);
		Activity main = (Activity) lines.getContext();
		lines.getChildAt(0).findViewById(R.id.selproductsdsf).performClick();
		lines.getChildAt(1).findViewById(R.id.selproductsdsf).performClick();
		main.findViewById(R.id.relative_qujiesuan).performClick();
		Shop.until(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(EdOrderActivty.class.getName(), next.getComponent().getClassName());
		assertEquals("goodsCart", next.getStringExtra("type"));
		assertEquals(cart.getJSONObject(0).getInt("cart_id") + "|2," + cart.getJSONObject(1).getInt("cart_id") + "|1",
				next.getStringExtra("cart_id"));
		// the order screen opens once, not once a line
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(main).getNextStartedActivity());

		EdOrderActivty order = Robolectric.buildActivity(EdOrderActivty.class, next).setup().get();
		TextView total = order.findViewById(R.id.text_goods_zongprice_order);
		Shop.until(() -> total.getText().length() > 0);
		assertEquals("￥188.8", total.getText().toString());

		// 选择收货地址: the address list, its row handed back
		order.findViewById(R.id.text_xuanzeshouhuodizhi).performClick();
		Intent choose = shadowOf(order).getNextStartedActivity();
		AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class, choose).setup().get();
		ListView rows = addresses.findViewById(R.id.list_address_add);
		Shop.until(() -> rows.getChildCount() > 0);
		rows.getChildAt(0).findViewById(R.id.item_adresss).performClick();
		assertEquals(3, shadowOf(addresses).getResultCode());
		shadowOf(order).receiveResult(choose, 3, shadowOf(addresses).getResultIntent());
		assertEquals("测试", ((TextView) order.findViewById(R.id.address_ed_user_name)).getText().toString());

		order.findViewById(R.id.toggleButton_yucunkuan).performClick();
		order.findViewById(R.id.tjuiao_order_rel).performClick();
		Shop.until(order::isFinishing);
		assertEquals(OrderActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());

		JSONArray placed = orderGroups("1").getJSONObject(0).getJSONArray("order_list");
		double amount = 0;
		for (int i = 0; i < placed.length(); i++) {
			amount += placed.getJSONObject(i).getDouble("goods_amount");
		}
		assertEquals(188.8, amount, 0.001);
		assertEquals(before - 188.8, predeposit(), 0.001);
		assertEquals(0, CartTest.serverCart().length());
	}

	/** Places an order of one 快充数据线 paid with 余额; returns its pay_sn. */
	private String buyOne(String addressId) throws Exception {
		return Shop.call("act", "member_buy", "op", "buy_step2", "key", key, "ifcart", "0", "cart_id", "3|1",
				"address_id", addressId, "pd_pay", "1", "used_pd", "29.9").getJSONObject("datas").getString("pay_sn");
	}

	private static int count(JSONArray groups) throws Exception {
		int n = 0;
		for (int i = 0; i < groups.length(); i++) {
			n += groups.getJSONObject(i).getJSONArray("order_list").length();
		}
		return n;
	}

	/** The order rows the list shows. */
	private static int shown(ListView list) {
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int position) {
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	@Test
	public void ordersListPagesShowsOfflineCodesAndCancels() throws Exception {
		// more than a page of online orders, the newest one just placed
		String addressId = address();
		String paySn = buyOne(addressId);
		while (count(orderGroups("1")) <= 10) {
			buyOne(addressId);
		}
		JSONObject newest = orderGroups("1").getJSONObject(0).getJSONArray("order_list").getJSONObject(0);
		int total = count(orderGroups("1"));

		OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, new Intent()).setup().get();
		View pull = orders.findViewById(R.id.pull_refresh_list);
		ListView list = orders.findViewById(android.R.id.list);
		Shop.until(() -> shown(list) == 10);
		assertEquals(newest.getString("order_sn"),
				((TextView) row(list, 0).findViewById(R.id.order_item_store_ordernum)).getText().toString());

		// pull up at the end of the list: the next page is added
		System.out.println("DBG before first=" + list.getFirstVisiblePosition() + " last=" + list.getLastVisiblePosition() + " req=" + list.isLayoutRequested());
		list.setSelection(list.getCount() - 1);
		System.out.println("DBG set first=" + list.getFirstVisiblePosition() + " last=" + list.getLastVisiblePosition() + " req=" + list.isLayoutRequested());
		ShadowLooper.idleMainLooper();
		System.out.println("DBG idle first=" + list.getFirstVisiblePosition() + " last=" + list.getLastVisiblePosition() + " req=" + list.isLayoutRequested());
		ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		System.out.println("DBG idle100 first=" + list.getFirstVisiblePosition() + " last=" + list.getLastVisiblePosition() + " req=" + list.isLayoutRequested());
		long t = SystemClock.uptimeMillis();
		int x = pull.getWidth() / 2, y = pull.getHeight() / 2;
		{ Class<?> b = com.handmark.pulltorefresh.library.PullToRefreshBase.class;
		  java.lang.reflect.Method m = b.getDeclaredMethod("isReadyForPull"); m.setAccessible(true);
		  java.lang.reflect.Field f = b.getDeclaredField("mTouchSlop"); f.setAccessible(true);
		  java.lang.reflect.Method e = com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase.class.getDeclaredMethod("isReadyForPullEnd"); e.setAccessible(true);
		  System.out.println("DBG ready " + m.invoke(pull) + " end=" + e.invoke(pull) + " slop=" + f.get(pull) + " lv=" + list.getHeight() + " first=" + list.getFirstVisiblePosition() + " childs=" + list.getChildCount()); }
		list.setOnTouchListener((v, ev) -> { System.out.println("DBG list got " + ev.getAction() + " y=" + ev.getY()); return false; });
		System.out.println("DBG down " + pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0)) + " w=" + pull.getWidth());
		for (int d = 20; d <= 600; d += 20) {
			boolean r = pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y - d, 0));
			System.out.println("DBG move " + d + " " + r + " " + ((com.handmark.pulltorefresh.library.PullToRefreshBase) pull).getState() + " ready=" + ((com.handmark.pulltorefresh.library.PullToRefreshBase) pull).isPullToRefreshEnabled() + " scrollY=" + pull.getScrollY());
		}
		System.out.println("DBG h=" + pull.getHeight() + " last=" + list.getLastVisiblePosition() + " count=" + list.getCount() + " state=" + ((com.handmark.pulltorefresh.library.PullToRefreshBase) pull).getState() + " mode=" + ((com.handmark.pulltorefresh.library.PullToRefreshBase) pull).getCurrentMode()+ " lastbottom=" + list.getChildAt(list.getChildCount()-1).getBottom() + " lb=" + list.getBottom());
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y - 600, 0));
		Shop.until(() -> shown(list) == Math.min(total, 20));
	}
}

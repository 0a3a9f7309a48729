/*
 * Places real orders as the seed member `test` through the cart and checks the order list's
 * paging, refresh, offline tab and cancel. Server state is prepared with direct Shop.call
 * requests: an address, a cart of two lines and enough orders for two pages. The UI is then driven
 * and the result checked against the server again. Helpers count order rows, find a row's child
 * view and simulate pull gestures with touch events.
 */
package cn.com.zalteno.syh;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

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
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.main.AddressActivity;
import cn.com.zalteno.syh.main.EdOrderActivty;
import cn.com.zalteno.syh.main.OrderActivity;
import cn.com.zalteno.syh.main.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checking out the cart and the order list, as the seed member test (the only class that places
 * orders as test; it pays with 余额 only, in small amounts).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // every cart line on screen
public class OrderTest {
	private String key;

	/**
	 * Runs CartRulesTest.clearSelection and then logs in as test before every test.
	 */
	@Before
	public void asTest() throws Exception {
		CartRulesTest.clearSelection();
		Shop.logIn("test", "123456");
		key = MyApplication.app.getUserBean().getKey();
	}

	/** test's delivery address, added the first time. */
	private String address() throws Exception {
		// Returns the first stored address id when there is one, so repeated runs reuse it instead
		// of adding another address.
		JSONArray all = Shop.call("act", "member_address", "op", "address_list", "key", key)
				.getJSONObject("datas").getJSONArray("address_list");
		if (all.length() > 0) {
			return all.getJSONObject(0).getString("address_id");
		}
		return Shop.call("act", "member_address", "op", "address_add", "key", key, "true_name", "测试",
				"mob_phone", "13800000001", "tel_phone", "", "city_id", "2", "area_id", "3", "address", "科技园路 2 号",
				"area_info", "广东 深圳 南山").getJSONObject("datas").getString("address_id");
	}

	/**
	 * Reads the member's available_predeposit, the 余额 that the order below is paid from.
	 */
	private double predeposit() throws Exception {
		return Shop.call("act", "member_mycommissions", "key", key).getJSONObject("datas")
				.getJSONObject("member_info").getDouble("available_predeposit");
	}

	/**
	 * With "1" this lists the online orders; the order count is the sum over all groups'
	 * order_list arrays, as count does.
	 */
	private JSONArray orderGroups(String onOffLine) throws Exception {
		return Shop.call("act", "member_order", "op", "order_list", "key", key, "on_off_line", onOffLine,
				"page", "100").getJSONObject("datas").getJSONArray("order_group_list");
	}

	@Test
	public void checkoutPlacesTheOrderOfTheChosenCartLines() throws Exception {
		// member test as the checkout needs it: its info complete, an address, two 余额 lines in its cart
		Shop.call("act", "member_info_all", "op", "fill", "key", key, "true_name", "测试", "mob_phone", "13800000001");
		address();
		// Deletes every line already in the server cart, so it holds only the two lines added
		// next, in a known order.
		JSONArray old = CartTest.serverCart();
		for (int i = 0; i < old.length(); i++) {
			Shop.call("act", "member_cart", "op", "cart_del", "key", key, "cart_id", old.getJSONObject(i).getString("cart_id"));
		}
		// Adds goods 3 twice and goods 5 once.
		CartTest.add(3, 2);
		CartTest.add(5, 1);
		JSONArray cart = CartTest.serverCart();
		double before = predeposit();

		ListView lines = CartTest.cartTab(2);
		Activity main = (Activity) lines.getContext();
		// Both rows must be selected before 去结算, or the order intent would not list both lines.
		lines.getChildAt(0).findViewById(R.id.selproductsdsf).performClick();
		lines.getChildAt(1).findViewById(R.id.selproductsdsf).performClick();
		main.findViewById(R.id.relative_qujiesuan).performClick();
		Shop.until(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(EdOrderActivty.class.getName(), next.getComponent().getClassName());
		assertEquals("goodsCart", next.getStringExtra("type"));
		// The cart_id extra pairs each line's cart id with its quantity, for example "41|2,42|1"
		// for cart ids 41 and 42.
		assertEquals(cart.getJSONObject(0).getInt("cart_id") + "|2," + cart.getJSONObject(1).getInt("cart_id") + "|1",
				next.getStringExtra("cart_id"));
		// the order screen opens once, not once a line
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(main).getNextStartedActivity());

		EdOrderActivty order = Robolectric.buildActivity(EdOrderActivty.class, next).setup().get();
		TextView total = order.findViewById(R.id.text_goods_zongprice_order);
		Shop.until(() -> total.getText().length() > 0);
		// 2 × 29.9 for goods 3 plus 129 for goods 5 gives 188.8; 129 is what 158.9 − 29.9 leaves
		// for goods 5.
		assertEquals("￥188.8", total.getText().toString());

		// 选择收货地址: the address list, its row handed back
		order.findViewById(R.id.text_xuanzeshouhuodizhi).performClick();
		Intent choose = shadowOf(order).getNextStartedActivity();
		AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class, choose).setup().get();
		ListView rows = addresses.findViewById(R.id.list_address_add);
		Shop.until(() -> rows.getChildCount() > 0);
		rows.getChildAt(0).findViewById(R.id.item_adresss).performClick();
		// The address screen returns result code 3, and the same code is handed to the order
		// screen with the chosen row's intent.
		assertEquals(3, shadowOf(addresses).getResultCode());
		shadowOf(order).receiveResult(choose, 3, shadowOf(addresses).getResultIntent());
		assertEquals("测试", ((TextView) order.findViewById(R.id.address_ed_user_name)).getText().toString());

		// Only 余额 is turned on before 提交, so the whole 188.8 must come out of the predeposit.
		order.findViewById(R.id.toggleButton_yucunkuan).performClick();
		order.findViewById(R.id.tjuiao_order_rel).performClick();
		Shop.until(order::isFinishing);
		assertEquals(OrderActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());

		// One checkout can split into several orders inside a group, so goods_amount is summed
		// over the newest group.
		JSONArray placed = orderGroups("1").getJSONObject(0).getJSONArray("order_list");
		double amount = 0;
		for (int i = 0; i < placed.length(); i++) {
			amount += placed.getJSONObject(i).getDouble("goods_amount");
		}
		assertEquals(188.8, amount, 0.001);
		// The balance must drop by exactly the order total, and the server cart must be left
		// empty.
		assertEquals(before - 188.8, predeposit(), 0.001);
		assertEquals(0, CartTest.serverCart().length());
	}

	/** Places an order of one 快充数据线 paid with 余额. */
	private void buyOne(String addressId) throws Exception {
		// Buys one unit of goods 3 directly (ifcart 0, cart_id "3|1") and pays its 29.9 from 余额.
		Shop.call("act", "member_buy", "op", "buy_step2", "key", key, "ifcart", "0", "cart_id", "3|1",
				"address_id", addressId, "pd_pay", "1", "used_pd", "29.9");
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
		// A null adapter counts as 0 rows, and header and footer views are subtracted so that only
		// order rows are counted.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int position) {
		// A ListView's children are only the laid-out rows, so the child index is the position
		// plus headers minus the first visible position; with one header and first visible 0,
		// position 0 is child 1.
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/** Scrolls to the last order and pulls the list up past its end. */
	private static void pullUp(View pull, ListView list) {
		// Selecting the last data row (count minus 1 minus footers) and idling the looper lays out
		// the end of the list before the upward drag.
		list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
		ShadowLooper.idleMainLooper();
		drag(pull, -600);
	}

	/** Drags a finger dy pixels down (up when negative) from the middle of the view. */
	private static void drag(View pull, int dy) {
		// Every event uses the same timestamp and the view's centre. The finger moves in 20-pixel
		// steps, so a drag of 600 sends 30 moves and then lifts at y + dy. A drag shorter than 20
		// pixels sends no move events.
		long t = SystemClock.uptimeMillis();
		int x = pull.getWidth() / 2, y = pull.getHeight() / 2;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int moved = 20; moved <= Math.abs(dy); moved += 20) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + Integer.signum(dy) * moved, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	@Test
	public void ordersListPagesShowsOfflineCodesAndCancels() throws Exception {
		// more than a page of online orders, the newest one just placed
		String addressId = address();
		// At least one order is always placed, so the newest order is one made by this run; the
		// loop then adds orders until there are more than ten.
		buyOne(addressId);
		while (count(orderGroups("1")) <= 10) {
			buyOne(addressId);
		}
		JSONObject newest = orderGroups("1").getJSONObject(0).getJSONArray("order_list").getJSONObject(0);
		int total = count(orderGroups("1"));

		int from = Shop.logged();
		OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, new Intent()).setup().get();
		ListView list = orders.findViewById(android.R.id.list);
		// Ten rows is the first page; the second page, after the pull-up, brings the count to at
		// most 20.
		Shop.until(() -> shown(list) == 10);
		assertEquals(newest.getString("order_sn"),
				((TextView) row(list, 0).findViewById(R.id.order_item_store_ordernum)).getText().toString());

		// pulled down, the list reloads on black
		View pull = orders.findViewById(R.id.pull_refresh_list);
		// A downward drag of 600 triggers the refresh, and the list's background turns black while
		// it reloads.
		drag(pull, 600);
		Shop.until(() -> pull.getBackground() != null);
		assertEquals(Color.BLACK, ((ColorDrawable) pull.getBackground()).getColor());
		Shop.until(() -> shown(list) == 10);

		pullUp(pull, list);
		Shop.until(() -> shown(list) == Math.min(total, 20));

		// offline orders show their check code instead of 退单
		orders.findViewById(R.id.text_on_lin2).performClick();
		Shop.until(() -> shown(list) == 1);
		assertEquals("836152", ((TextView) row(list, 0).findViewById(R.id.order_item_store_yanzhengma)).getText().toString());
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.order_item_goods_tuidan).getVisibility());

		// 退单 the newest online order
		orders.findViewById(R.id.text_on_lin1).performClick();
		Shop.until(() -> shown(list) == 10);
		row(list, 0).findViewById(R.id.order_item_goods_tuidan).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("您确定要退单吗？", ((TextView) confirm.findViewById(R.id.dialog_custom_message)).getText().toString());
		// System.out is captured while the cancel runs, so that the printed output can be searched
		// for the member's key; the original stream is restored in finally even if the wait fails.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			confirm.findViewById(R.id.dialog_custom_positive).performClick();
			Shop.until(() -> "请求已发送，请等待".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.setOut(out);
		}
		// the list's and 退单's calls carry the member's key: sent over HTTPS, never printed
		assertEquals(List.of(), Shop.cleartextPosts(from));
		assertFalse(printed.toString().contains(MyApplication.app.getUserBean().getKey()));
		// The newest order keeps its order_id and must now carry order_state "60".
		JSONObject quit = orderGroups("1").getJSONObject(0).getJSONArray("order_list").getJSONObject(0);
		assertEquals(newest.getInt("order_id"), quit.getInt("order_id"));
		assertEquals("60", quit.getString("order_state"));
	}

	@Test
	public void ordersListWithoutAMemberLoadsNothing() throws Exception {
		// With no member set, switching to the offline tab must leave the list with no order rows.
		MyApplication.app.setUser(null);
		OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, new Intent()).setup().get();
		orders.findViewById(R.id.text_on_lin2).performClick();
		assertEquals(0, shown(orders.findViewById(android.R.id.list)));
	}
}

/*
 * Checks the home screen's cart tab end to end against the server. A fresh member's cart is filled
 * through the cart API and the tab is opened. After each row tap the test waits for the new
 * listing, then reads the server's cart back. CartRulesTest uses add from here, and the selection
 * reset used here comes from CartRulesTest.
 */
package cn.com.zalteno.syh;

import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.main.MainActivity;
import cn.com.zalteno.syh.main.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The cart tab: its lines, changing a quantity, deleting a line. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // every cart line on screen
public class CartTest {

	@Before
	public void fresh() {
		// Selection is static state in GoodsCartUtile and would otherwise carry over from an
		// earlier test.
		CartRulesTest.clearSelection();
	}

	/** The cart tab of the home screen, once it lists this many lines. */
	static ListView cartTab(int lines) throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
		main.findViewById(R.id.home_tab_4).performClick();
		// The list exists only after the tab click and is filled only after the server answers, so
		// the wait covers both its presence and its row count.
		Shop.until(() -> main.findViewById(R.id.cart_list) != null
				&& ((ListView) main.findViewById(R.id.cart_list)).getChildCount() == lines);
		return main.findViewById(R.id.cart_list);
	}

	static void add(int goodsId, int quantity) throws Exception {
		// Reads the key from the application's user, so a member must be set up first, as each
		// caller does with Shop.newMember.
		Shop.call("act", "member_cart", "op", "cart_add", "key", MyApplication.app.getUserBean().getKey(),
				"goods_id", String.valueOf(goodsId), "quantity", String.valueOf(quantity));
	}

	static JSONArray serverCart() throws Exception {
		return Shop.call("act", "member_cart", "op", "cart_list", "key", MyApplication.app.getUserBean().getKey())
				.getJSONObject("datas").getJSONArray("cart_list");
	}

	/** Clicks a view of a row and waits until the cart has been listed again. */
	private static void click(ListView list, int row, int id) throws Exception {
		ListAdapter before = list.getAdapter();
		list.getChildAt(row).findViewById(id).performClick();
		// A new adapter marks the reload; the new row count is compared with the old adapter's
		// count because quantity clicks keep the same lines.
		Shop.until(() -> list.getAdapter() != before && list.getChildCount() == before.getCount());
	}

	private static String text(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void cartListsItsLinesChangesQuantitiesAndDeletes() throws Exception {
		Shop.newMember();
		add(3, 2);
		add(6, 1);
		// Marks where this test's requests start, for the cleartext check at the end.
		int from = Shop.logged();
		ListView list = cartTab(2);
		assertEquals("快充数据线 1 米", text(list, 0, R.id.product_name));
		assertEquals("2", text(list, 0, R.id.product_counts));
		assertEquals("纯棉男士衬衫", text(list, 1, R.id.product_name));

		click(list, 0, R.id.product_jia);
		// The server's first cart entry is read as the line in the row just clicked.
		assertEquals(3, serverCart().getJSONObject(0).getInt("goods_num"));
		assertEquals("3", text(list, 0, R.id.product_counts));
		click(list, 0, R.id.product_jian);
		assertEquals(2, serverCart().getJSONObject(0).getInt("goods_num"));

		Activity main = (Activity) list.getContext();
		CheckBox all = main.findViewById(R.id.selproduct_quanxian_main_four);
		all.performClick(); // 全选, then its line tapped off: 全选 goes off and the line with it
		list.getChildAt(0).findViewById(R.id.selproductsdsf).performClick();
		assertFalse(all.isChecked());
		assertEquals("0.0", ((TextView) main.findViewById(R.id.text_heji_price)).getText().toString());

		list.getChildAt(0).findViewById(R.id.image_del).performClick();
		Shop.until(() -> list.getChildCount() == 1);
		assertEquals("纯棉男士衬衫", text(list, 0, R.id.product_name));
		JSONArray cart = serverCart();
		assertEquals(1, cart.length());
		assertEquals(6, cart.getJSONObject(0).getInt("goods_id"));

		list.getChildAt(0).findViewById(R.id.image_del).performClick(); // the cart emptied: no line left on screen
		Shop.until(() -> "购物车暂无商品".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getChildCount());
		// the cart's calls carry the member's key: sent over HTTPS, never logged
		assertEquals(List.of(), Shop.cleartextPosts(from));
		String key = MyApplication.app.getUserBean().getKey();
		assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(key)));
	}
}

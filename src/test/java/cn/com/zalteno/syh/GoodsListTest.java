/*
 * Checks that the keyword search list and a class's goods list show their goods in the order the
 * server returns for each sort key. The expected order is fetched straight from the API with the
 * same filter. The screen's rows are then read through the list's wrapped adapter until they
 * match. Two more checks: pulling past the end, and a keyword holding a percent sign, must not
 * leave the loading dialog up.
 */
package cn.com.zalteno.syh;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import cn.com.zalteno.syh.main.GoodsListActivity;
import cn.com.zalteno.syh.main.GoodsListSearchActivity;
import cn.com.zalteno.syh.main.R;
import cn.com.zalteno.syh.main.SearchGoodsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Keyword search and a class's goods list, each re-sorted by a sort tab as the server sorts. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {

	@Test
	public void keywordSearchAndSortBySales() throws Exception {
		Intent fromSearchBar = new Intent(RuntimeEnvironment.getApplication(), SearchGoodsActivity.class)
				.putExtra("search", "SEARCH");
		Activity search = Robolectric.buildActivity(SearchGoodsActivity.class, fromSearchBar).setup().get();
		((EditText) search.findViewById(R.id.near_goodsText)).setText(" 手机 ");
		search.findViewById(R.id.goods_go_to).performClick();
		Intent results = shadowOf(search).getNextStartedActivity();
		assertEquals(GoodsListSearchActivity.class.getName(), results.getComponent().getClassName());
		assertEquals("手机", results.getStringExtra("sname"));

		Activity list = Robolectric.buildActivity(GoodsListSearchActivity.class, results).setup().get();
		// With no tab clicked, the list is expected in the order of sort key 4.
		sortedAsServer(list, 0, "4", "keyword", "手机");
		sortedAsServer(list, tab(list, "销量"), "1", "keyword", "手机");

		// pulled up past its end, the list loads nothing more and leaves no loading dialog over it
		View pull = list.findViewById(R.id.pull_refresh_list);
		swipeUp(pull); // to the end of the list
		swipeUp(pull); // past it
		assertFalse(((GoodsListSearchActivity) list).progressDialog.isShowing());
	}

	@Test
	public void keywordWithAPercentSignIsAsked() throws Exception {
		Intent results = new Intent(RuntimeEnvironment.getApplication(), GoodsListSearchActivity.class)
				.putExtra("sname", "100%纯棉");
		GoodsListSearchActivity list = Robolectric.buildActivity(GoodsListSearchActivity.class, results).setup().get();
		// The closed dialog marks that the server has answered; the list then has no rows.
		Shop.until(() -> !list.progressDialog.isShowing()); // answered: no such goods
		assertTrue(names(list).isEmpty());
	}

	@Test
	public void classListAndSortByPrice() throws Exception {
		Intent fromGroup = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class).putExtra("gc_id", "1");
		Activity list = Robolectric.buildActivity(GoodsListActivity.class, fromGroup).setup().get();
		sortedAsServer(list, 0, "4", "gc_id_2", "1");
		sortedAsServer(list, tab(list, "价格"), "3", "gc_id_2", "1");
	}

	/** Drags a finger from the middle of the view up by small steps, then lifts it. */
	private static void swipeUp(View view) {
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Thirty moves of 10 px each carry the finger 300 px up before it lifts at y − 300.
		for (int dy = 10; dy <= 300; dy += 10) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y - dy, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y - 300, 0));
	}

	/** The sort tab that shows this label; the server sorts key 1 by sales, 2 by clicks, 3 by price. */
	private static int tab(Activity list, String label) {
		// Tabs are found by their label, so the test holds whatever order the layout gives them.
		for (int id : new int[] { R.id.order_type0, R.id.order_type1, R.id.order_type2, R.id.order_type3 }) {
			if (label.equals(((TextView) list.findViewById(id)).getText().toString())) {
				return id;
			}
		}
		throw new AssertionError("no tab " + label);
	}

	/** Clicks the sort tab (0: none), then waits until the list shows what the server lists for that sort key. */
	private static void sortedAsServer(Activity list, int tab, String key, String filter, String value) throws Exception {
		// The same filter and sort key, asked of the API directly, give the order the screen must
		// reach.
		JSONArray goods = Shop.call("act", "goods", "op", "goods_list", "key", key, "page", "10", filter, value)
				.getJSONObject("datas").getJSONArray("goods_list");
		List<String> expected = new ArrayList<String>();
		for (int i = 0; i < goods.length(); i++) {
			expected.add(goods.getJSONObject(i).getString("goods_name"));
		}
		// With fewer than two goods any order would match, so the check would prove nothing.
		assertTrue(expected.size() > 1);
		List<String> before = names(list);
		if (tab != 0) {
			list.findViewById(tab).performClick();
			// The list before the click must differ from the target, or a click that changed
			// nothing would still pass.
			assertNotEquals(expected, before);
		}
		Shop.until(() -> expected.equals(names(list)));
	}

	private static List<String> names(Activity list) {
		ListView view = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// PullToRefreshListView's list wraps its rows in a HeaderViewListAdapter; the wrapped
		// adapter counts only goods, not header or footer rows.
		ListAdapter rows = ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			// Each row is built with getView, so rows off screen are read too.
			names.add(((TextView) rows.getView(i, null, view).findViewById(R.id.text_goods_list_name)).getText().toString());
		}
		return names;
	}
}

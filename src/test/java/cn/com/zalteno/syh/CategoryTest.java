/*
 * Walks the category tab. Once the tab's fragment is added, the test waits for the server's class
 * list and recommended brands, then opens the first class. It checks that a group's own button and
 * a child row each start a goods list with the matching extra. Intents are taken from the
 * activity's shadow, so the goods lists themselves are never built.
 */
package cn.com.zalteno.syh;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import cn.com.zalteno.syh.main.GoodsListActivity;
import cn.com.zalteno.syh.main.GoodsListSearchActivity;
import cn.com.zalteno.syh.main.MainActivity;
import cn.com.zalteno.syh.main.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The category tab with its recommended brands; a class's groups and children open goods lists. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

	@Test
	public void categoryTreeOpensGoodsLists() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
		main.findViewById(R.id.home_tab_2).performClick();
		ShadowLooper.idleMainLooper(); // the tab's fragment is added
		ListView classes = main.findViewById(R.id.list_left_name);
		GridView brands = main.findViewById(R.id.gridview_pinpaituijian); // on the screen
		// Both adapters are set only once the server has answered, so neither can be read earlier.
		Shop.until(() -> classes.getAdapter() != null && brands.getAdapter() != null);
		assertEquals(3, classes.getAdapter().getCount());
		assertEquals(3, brands.getAdapter().getCount()); // the recommended ones
		// getView with no recycled view builds a fresh cell, so a brand name can be read without
		// the grid being laid out.
		assertEquals("星辰", text(brands.getAdapter().getView(0, null, brands), R.id.text_gridview));

		// 数码家电 → its groups 手机通讯 and 电脑办公, each with its children
		classes.performItemClick(classes.getAdapter().getView(0, null, classes), 0, 0);
		ExpandableListView groups = main.findViewById(R.id.category_items);
		Shop.until(() -> groups.getExpandableListAdapter() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays the rows out
		assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
		assertEquals("手机通讯", text(groups.getChildAt(0), R.id.group_name));

		groups.getChildAt(0).findViewById(R.id.goods_type_into_search).performClick();
		Intent list = shadowOf(main).getNextStartedActivity();
		// The group's button sends its class id as gc_id, 11 for 手机通讯.
		assertEquals(GoodsListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("11", list.getStringExtra("gc_id"));

		// Row 1 of the laid-out list holds 手机配件, which opens a keyword search by that name rather
		// than a class list.
		groups.getChildAt(1).findViewById(R.id.item_name2).performClick();
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodsListSearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("手机配件", search.getStringExtra("sname"));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}

package cn.com.zalteno.syh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.widget.ListView;
import android.widget.TextView;
import cn.com.zalteno.syh.main.GoodsActivity;
import cn.com.zalteno.syh.main.R;
import cn.com.zalteno.syh.main.StoreActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The store page, entered from a goods page, and its sort tabs. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	@Test
	public void storePageListsItsGoodsInTheTabsOrder() throws Exception {
		Shop.logIn("test", "123456");
		GoodsActivity goods = GoodsTest.open("1");
		goods.findViewById(R.id.into_dianqu).performClick();
		StoreActivity store = Robolectric.buildActivity(StoreActivity.class,
				shadowOf(goods).getNextStartedActivity()).setup().get();
		TextView address = store.findViewById(R.id.text_adress);
		ListView list = store.findViewById(R.id.list_mlit_store);
		Shop.until(() -> address.getText().length() > 0 && list.getChildCount() == 2);
		assertEquals("星辰数码旗舰店", ((TextView) store.findViewById(R.id.text_name_gs)).getText().toString());
		assertEquals("广东 深圳 南山 科技园路 1 号", address.getText().toString());
		// newest first, two goods a row
		assertEquals("轻薄笔记本 14 英寸", first(list));

		tab(store, "人气");
		Shop.until(() -> list.getChildCount() == 2 && first(list).equals("星辰智能手机 X1 64G"));
		tab(store, "价格"); // the store asks for the highest first
		Shop.until(() -> list.getChildCount() == 2 && first(list).equals("轻薄笔记本 14 英寸"));
		tab(store, "销量");
		Shop.until(() -> list.getChildCount() == 2 && first(list).equals("快充数据线 1 米"));

		// a tab chosen before the previous tab's goods arrived: only its own goods show
		tab(store, "人气");
		tab(store, "价格");
		Shop.until(() -> list.getChildCount() == 2 && first(list).equals("轻薄笔记本 14 英寸"));
		Thread.sleep(1000); // the other reply has come by now
		ShadowLooper.idleMainLooper();
		assertEquals(2, list.getChildCount());
		assertEquals("轻薄笔记本 14 英寸", first(list));
	}

	/** Clicks the sort tab that shows this label. */
	private static void tab(StoreActivity store, String label) {
		int[] texts = { R.id.text_store1, R.id.text_store2, R.id.text_store3, R.id.text_store4, R.id.text_store5 };
		int[] tabs = { R.id.lin_store1, R.id.lin_store2, R.id.lin_store3, R.id.lin_store4, R.id.lin_store5 };
		for (int i = 0; i < tabs.length; i++) {
			if (label.equals(((TextView) store.findViewById(texts[i])).getText().toString())) {
				store.findViewById(tabs[i]).performClick();
				return;
			}
		}
		throw new AssertionError("no tab " + label);
	}

	private static String first(ListView list) {
		return ((TextView) list.getChildAt(0).findViewById(R.id.goods_image_tvname1)).getText().toString();
	}
}

/*
 * Fills a fresh member's favourites with goods 3 and 5 through the API and opens the favourites
 * screen. It checks that tapping a row opens that goods page and that the row's delete button
 * removes the favourite on the server. Rows are built through getView, so no layout is needed.
 */
package cn.com.zalteno.syh;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.ListView;
import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.GoodsBean;
import cn.com.zalteno.syh.main.FootMarkActivity;
import cn.com.zalteno.syh.main.GoodsActivity;
import cn.com.zalteno.syh.main.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The favourites list, opening a row, deleting one. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	@Test
	public void openARowAndDeleteOne() throws Exception {
		Shop.newMember();
		String key = MyApplication.app.getUserBean().getKey();
		for (String goods : new String[] { "3", "5" }) {
			Shop.call("act", "member_favorites", "op", "favorites_add", "key", key, "goods_id", goods);
		}
		// Marks where this test's requests begin, for the cleartext check at the end.
		int from = Shop.logged();
		FootMarkActivity foot = Robolectric.buildActivity(FootMarkActivity.class).setup().get();
		ListView list = (ListView) foot.findViewById(R.id.list_shoucang_and_liulan);
		Shop.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

		// newest first: row 1 is goods 3
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent next = shadowOf(foot).getNextStartedActivity();
		assertEquals(GoodsActivity.class.getName(), next.getComponent().getClassName());
		// The goods arrive as a serialized GoodsBean in the extra, not as a bare id.
		assertEquals(3, (int) ((GoodsBean) next.getSerializableExtra("goods")).getGoods_id());

		// A row built afresh by getView still has its delete button wired, so this click deletes
		// goods 3, the second row.
		list.getAdapter().getView(1, null, list).findViewById(R.id.image_del_foot).performClick();
		Shop.until(() -> list.getAdapter().getCount() == 1);
		JSONArray left = Shop.call("act", "member_favorites", "op", "favorites_list", "key", key)
				.getJSONObject("datas").getJSONArray("favorites_list");
		assertEquals(1, left.length());
		assertEquals(5, left.getJSONObject(0).getInt("goods_id"));
		assertEquals(List.of(), Shop.cleartextPosts(from)); // the key went over HTTPS
	}
}

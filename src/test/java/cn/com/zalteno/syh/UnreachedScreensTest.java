/*
 * Robolectric tests for screens started directly by intent: a sale-car page, the tabs of a
 * home-decoration host and a member info form. Each test builds its activity with setup(), clicks
 * its views, then checks the intent that was started, the page's state or the data read back
 * through Shop.call.
 */
package cn.com.zalteno.syh;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.main.GoodsActivity;
import cn.com.zalteno.syh.main.GoodsListActivity;
import cn.com.zalteno.syh.main.HomeDecorationActivity;
import cn.com.zalteno.syh.main.R;
import cn.com.zalteno.syh.main.SaleCarActivity;
import cn.com.zalteno.syh.main.UserMessageContextActivty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The screens no other screen opens, started by intent. */
@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest {

	/**
	 * Clicks the view and returns the next intent the activity started, as recorded by its
	 * Robolectric shadow; if the click started nothing this is null, and the callers'
	 * getComponent() would throw.
	 */
	private static Intent clicked(Activity a, int view) {
		a.findViewById(view).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void saleCarPageAndItsTiles() throws Exception {
		// Fetches the same special_id 40 that the page is given, so the section indices used below
		// point at the data the page shows.
		JSONArray sections = Shop.call("act", "index", "op", "special", "special_id", "40").getJSONArray("datas");
		SaleCarActivity page = Robolectric.buildActivity(SaleCarActivity.class,
				new Intent().putExtra("special_id", "40")).setup().get();
		ListView goods = (ListView) page.findViewById(R.id.m_list_view);
		int count = sections.getJSONObject(11).getJSONObject("goods").getJSONArray("item").length();
		// The list shows two goods a row, so an odd count rounds up: 5 items give (5+1)/2 = 3
		// rows, 4 give 2.
		Shop.until(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == (count + 1) / 2); // two a row

		JSONArray row = sections.getJSONObject(2).getJSONObject("home3").getJSONArray("item");
		// The two tiles match, in order, the first two items of section 2's home3 list; each must
		// open GoodsListActivity with that item's data as gc_id_c.
		for (int i = 0; i < 2; i++) { // image_car1 and image_car2, of one row
			Intent list = clicked(page, i == 0 ? R.id.image_car1 : R.id.image_car2);
			assertEquals(GoodsListActivity.class.getName(), list.getComponent().getClassName());
			assertEquals(row.getJSONObject(i).getString("data"), list.getStringExtra("gc_id_c"));
		}
		// This tile must open GoodsActivity with section 7's home2 square_data as goods_id.
		Intent detail = clicked(page, R.id.godos_image6);
		assertEquals(GoodsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(sections.getJSONObject(7).getJSONObject("home2").getString("square_data"),
				detail.getStringExtra("goods_id"));
	}

	@Test
	public void saleCarWithoutSpecialIdClosesItsDialog() {
		// A null special_id is passed explicitly; setup must leave the latest dialog closed.
		Robolectric.buildActivity(SaleCarActivity.class, new Intent().putExtra("special_id", (String) null)).setup();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void homeDecorationTabs() throws Exception {
		HomeDecorationActivity host = Robolectric.buildActivity(HomeDecorationActivity.class).setup().get();
		int[] tabs = { R.id.id_tab_1, R.id.id_tab_2, R.id.id_tab_3, R.id.id_tab_4, R.id.id_tab_5 };
		for (int i = 0; i < tabs.length; i++) {
			// The main looper is idled after each click so that posted work runs before the static
			// ClickType is read; tab i is expected to set it to i + 1, so 1 through 5.
			host.findViewById(tabs[i]).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals(i + 1, HomeDecorationActivity.ClickType);
		}
		assertEquals("登录/注册", ((TextView) host.findViewById(R.id.text_user_idname)).getText().toString());
		// the tabs' loads have finished (nothing left to arrive in a later test)
		Shop.until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		assertFalse(host.isFinishing());
	}

	@Test
	public void memberInfoIsCompleted() throws Exception {
		String mobile = Shop.newMember();
		UserMessageContextActivty info = Robolectric.buildActivity(UserMessageContextActivty.class).setup().get();
		EditText phone = (EditText) info.findViewById(R.id.edit_mob_phone);
		// The form's phone field is filled later, so the test waits for it before reading the true
		// name field, which is expected to hold the mobile too.
		Shop.until(() -> mobile.equals(phone.getText().toString()));
		assertEquals(mobile, ((EditText) info.findViewById(R.id.edit_true_name)).getText().toString());
		((EditText) info.findViewById(R.id.edit_real_name)).setText("王五");
		info.findViewById(R.id.text_perfect_user).performClick();
		// Saving is expected to finish the activity, and its success toast is read only after
		// that.
		Shop.until(info::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The saved name is read back from the server with the logged-in member's key;
		// edit_real_name's text must come back as member_truename.
		String key = MyApplication.app.getUserBean().getKey();
		assertEquals("王五", Shop.call("act", "member_info_all", "op", "back_input_memberinfo", "key", key)
				.getJSONObject("datas").getJSONObject("member_info").getString("member_truename"));
	}
}

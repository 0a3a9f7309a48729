/*
 * Exercises the goods page against the server. open waits for the detail to arrive. Each test then
 * taps through the pictures, the description, favourite, the add-to-cart popup or the buy-now
 * flow. It checks both the screens these start and the member data the server then holds. Started
 * activities are taken from the page's shadow and built by hand, so each following screen runs
 * from the exact intent the page produced.
 */
package cn.com.zalteno.syh;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.main.EdOrderActivty;
import cn.com.zalteno.syh.main.GoodsActivity;
import cn.com.zalteno.syh.main.GoodsCarActivity;
import cn.com.zalteno.syh.main.ImageLockActivity;
import cn.com.zalteno.syh.main.R;
import cn.com.zalteno.syh.main.StoreImageReadActivity;
import cn.com.zalteno.syh.main.UserContextActivty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the goods page: detail, pictures, description, favourite, add to cart, buy now. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

	@Before
	public void fresh() {
		// Goodsnum is a static on the application, so one test's value would otherwise reach the
		// next.
		MyApplication.Goodsnum = 1;
	}

	/** The goods page as a goods cell opens it, once the server's detail is shown. */
	static GoodsActivity open(String goodsId) throws Exception {
		GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class,
				new Intent().putExtra("goods_id", goodsId)).setup().get();
		TextView name = goods.findViewById(R.id.text_goods_name_title);
		// The title is filled only from the server's detail answer, so an empty title means the
		// answer has not come yet.
		Shop.until(() -> name.getText().length() > 0);
		return goods;
	}

	@Test
	public void detailShowsTheGoodsItsPicturesAndItsDescription() throws Exception {
		GoodsActivity goods = open("3");
		assertEquals("快充数据线 1 米", ((TextView) goods.findViewById(R.id.text_goods_name_title)).getText().toString());
		assertEquals("29.9", ((TextView) goods.findViewById(R.id.text_goods_price)).getText().toString());

		// tap the picture shown
		ViewPager pager = goods.findViewById(R.id.vp_page);
		Shop.until(() -> shown(pager) != null);
		shown(pager).performClick();
		Intent enlarge = shadowOf(goods).getNextStartedActivity();
		// All picture addresses travel joined by commas in one extra, and the viewer shows them as
		// two pages.
		assertEquals("http://www.shop.example/data/upload/goods/3_1.png,http://www.shop.example/data/upload/goods/3_2.png",
				enlarge.getStringExtra("image"));
		ImageLockActivity pictures = Robolectric.buildActivity(ImageLockActivity.class, enlarge).setup().get();
		ViewPager pages = pictures.findViewById(R.id.vp_page);
		assertEquals(2, pages.getAdapter().getCount());
		// a tap on the first of them closes the view
		Shop.until(() -> shown(pages) != null);
		shown(pages).performClick();
		assertTrue(pictures.isFinishing());

		goods.findViewById(R.id.goods_tuwen).performClick();
		Intent read = shadowOf(goods).getNextStartedActivity();
		StoreImageReadActivity page = Robolectric.buildActivity(StoreImageReadActivity.class, read).setup().get();
		// The description screen loads the product-info page for goods 3 into its WebView.
		assertEquals("http://www.shop.example/wap/tmpl/product_info.html?goods_id=3",
				shadowOf((WebView) page.findViewById(R.id.goods_content_webview)).getLastLoadedUrl());
	}

	/** The buy popup the page shows. */
	private static View popup(Activity page) {
		// Read through the application's shadow; getLatestPopupWindow gives the most recent popup,
		// so each call sees the one the last tap opened.
		return shadowOf(page.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The page the pager shows now. */
	private static View shown(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// The page whose left edge sits at the pager's scroll offset is the one in view; a
			// width of 0 means it is not laid out yet.
			if (page.getWidth() > 0 && page.getLeft() == pager.getScrollX()) {
				return page;
			}
		}
		// null until the pager has laid out a page, which the callers wait out.
		return null;
	}

	@Test
	public void favouriteListsTheGoodsAmongTheMembersFavourites() throws Exception {
		Shop.newMember();
		GoodsActivity goods = open("6");
		goods.findViewById(R.id.lin_text_shoucang).performClick();
		TextView state = goods.findViewById(R.id.text_shoucang);
		// The label changes once the server has stored the favourite.
		Shop.until(() -> state.getText().toString().equals("已收藏"));
		JSONArray favourites = Shop.call("act", "member_favorites", "op", "favorites_list",
				"key", MyApplication.app.getUserBean().getKey()).getJSONObject("datas").getJSONArray("favorites_list");
		assertEquals(1, favourites.length());
		assertEquals(6, favourites.getJSONObject(0).getInt("goods_id"));
	}

	@Test
	public void addToCartPutsTheChosenQuantityInTheCart() throws Exception {
		Shop.newMember();
		GoodsActivity goods = open("3");
		goods.findViewById(R.id.text_jiarugouwucar).performClick();
		View popup = popup(goods);
		// Starting from 1, two taps give 3, which the server's cart line must then hold.
		popup.findViewById(R.id.pop_num_jia).performClick();
		popup.findViewById(R.id.pop_num_jia).performClick();
		assertEquals("3", ((TextView) popup.findViewById(R.id.pop_goods_num)).getText().toString());
		popup.findViewById(R.id.bttwo_pup_addcart).performClick();

		// The question dialog shows only after the add succeeds, so this wait covers the server
		// call; the message view is required too, so a dialog without it is not taken.
		Shop.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_message) != null);
		Dialog asked = ShadowDialog.getLatestDialog();
		assertEquals("您的商品已添加到购物车！是否去购物车购买？",
				((TextView) asked.findViewById(R.id.dialog_custom_message)).getText().toString());
		JSONArray cart = Shop.call("act", "member_cart", "op", "cart_list",
				"key", MyApplication.app.getUserBean().getKey()).getJSONObject("datas").getJSONArray("cart_list");
		assertEquals(1, cart.length());
		assertEquals(3, cart.getJSONObject(0).getInt("goods_id"));
		assertEquals(3, cart.getJSONObject(0).getInt("goods_num"));

		// 去购物车: the cart screen lists the line
		asked.findViewById(R.id.dialog_custom_positive).performClick();
		// The cart screen is built from the intent that the dialog's positive button started.
		GoodsCarActivity car = Robolectric.buildActivity(GoodsCarActivity.class,
				shadowOf(goods).getNextStartedActivity()).setup().get();
		ListView lines = car.findViewById(R.id.cart_list);
		Shop.until(() -> lines.getChildCount() == 1);
		assertEquals("快充数据线 1 米",
				((TextView) lines.getChildAt(0).findViewById(R.id.product_name)).getText().toString());
		assertEquals("3", ((TextView) lines.getChildAt(0).findViewById(R.id.product_counts)).getText().toString());
	}

	@Test
	public void buyNowAsksForTheMemberInfoThenOpensTheOrder() throws Exception {
		String mobile = Shop.newMember();
		GoodsActivity goods = open("3");
		// A fresh member's first buy-now is sent to the member-info screen instead of the order.
		goods.findViewById(R.id.text_goumai).performClick();
		popup(goods)
				.findViewById(R.id.btone_pup_jili).performClick();
		Shop.until(() -> shadowOf(goods).peekNextStartedActivity() != null);
		Intent ask = shadowOf(goods).getNextStartedActivity();
		assertEquals(UserContextActivty.class.getName(), ask.getComponent().getClassName());

		// 完善: the member's real name, the mobile the server already holds
		UserContextActivty info = Robolectric.buildActivity(UserContextActivty.class, ask).setup().get();
		EditText phone = info.findViewById(R.id.edit_mob_phone);
		// The mobile field is filled from the server, so the wait ends when it shows the number
		// the member was made with.
		Shop.until(() -> phone.getText().toString().equals(mobile));
		((EditText) info.findViewById(R.id.edit_real_name)).setText("张三");
		info.findViewById(R.id.text_perfect_user).performClick();
		Shop.until(info::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// checkMemberInfoAll reporting success shows that the save reached the server.
		assertEquals("success", Shop.call("act", "member_index", "op", "checkMemberInfoAll",
				"key", MyApplication.app.getUserBean().getKey()).getJSONObject("datas").getString("result"));

		goods.findViewById(R.id.text_goumai).performClick();
		popup(goods)
				.findViewById(R.id.btone_pup_jili).performClick();
		Shop.until(() -> shadowOf(goods).peekNextStartedActivity() != null);
		Intent order = shadowOf(goods).getNextStartedActivity();
		assertEquals(EdOrderActivty.class.getName(), order.getComponent().getClassName());
		// The cart_id extra joins goods id and quantity with |, here goods 3 and quantity 1.
		assertEquals("3|1", order.getStringExtra("cart_id"));
		assertEquals("goods", order.getStringExtra("type"));
		// No further screen was started, so the member-info screen is not asked for again.
		assertNull(shadowOf(goods).getNextStartedActivity());
	}
}

/*
 * Drives the address screens under Robolectric against the shop's server. Each test starts from a
 * new member, builds the activities itself, clicks their views and passes results between them by
 * hand. It then checks both what the list shows and what the server holds. Shop.call reads and
 * writes the server directly, and Shop.until waits for the asynchronous loads. The area-picker
 * test also checks that no request went over plain HTTP.
 */
package cn.com.zalteno.syh;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.UserAddress;
import cn.com.zalteno.syh.main.AddressActivity;
import cn.com.zalteno.syh.main.AddressEdittextActivity;
import cn.com.zalteno.syh.main.ChooseAreaActivity;
import cn.com.zalteno.syh.main.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Addresses (list, add with the area picker, edit, delete, choose for an order) and the area picker's result. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
	/**
	 * The new member's key, used for the direct server calls.
	 */
	private String key;
	/**
	 * The list activity and its ListView from the latest open(); opening again replaces both.
	 */
	private AddressActivity addresses;
	private ListView list;

	@Before
	public void newMember() throws Exception {
		Shop.newMember();
		key = MyApplication.app.getUserBean().getKey();
	}

	/**
	 * Reads the server's own address list, without the app, to compare against what the screens
	 * did.
	 */
	private JSONArray serverAddresses() throws Exception {
		return Shop.call("act", "member_address", "op", "address_list", "key", key).getJSONObject("datas")
				.getJSONArray("address_list");
	}

	/**
	 * Creates an address straight on the server with city 11 and area 111. Its area_info has the
	 * same "name name name " form the picker produces.
	 */
	private void add(String name) throws Exception {
		Shop.call("act", "member_address", "op", "address_add", "key", key, "true_name", name, "mob_phone",
				"13900000000", "address", "1 号", "city_id", "11", "area_id", "111", "area_info", "广东 深圳 南山 ");
	}

	/** The address list as tab 5 (type userInfo) or the order screen (type order) opens it, with its rows loaded. */
	private void open(String type, int rows) throws Exception {
		// setup() takes the activity through create, start and resume, which starts its list load.
		addresses = Robolectric.buildActivity(AddressActivity.class, new Intent().putExtra("type", type)).setup().get();
		list = (ListView) addresses.findViewById(R.id.list_address_add);
		// The adapter is checked for null first because it can be absent until the first response
		// arrives.
		Shop.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
	}

	private View row(int i, int view) {
		// Builds row i's view from the adapter and returns one child of it, for reading or
		// clicking.
		return list.getAdapter().getView(i, null, list).findViewById(view);
	}

	/** Saves the edit screen and hands its result to the list, which reloads. */
	private void save(AddressEdittextActivity edit, Intent editIntent, int rows) throws Exception {
		edit.findViewById(R.id.address_baocun).performClick();
		Shop.until(edit::isFinishing);
		// Separately built activities get no results from each other, so the edit screen's result
		// code and intent are handed to the list by hand.
		shadowOf(addresses).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		// The list reloads from the server after the result, so the wait is on the new row count.
		Shop.until(() -> list.getAdapter().getCount() == rows);
	}

	/**
	 * Returns the children of an area; the empty parent "" gives the provinces.
	 */
	private JSONArray areas(String parent) throws Exception {
		return Shop.call("act", "member_address", "op", "area_list", "key", key, "area_id", parent)
				.getJSONObject("datas").getJSONArray("area_list");
	}

	private static String cell(GridView grid, int i) {
		return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.text_area_name)).getText().toString();
	}

	/** Taps the server's area index under parent in the picker, then waits for the picker to show its children. */
	private JSONObject tap(GridView grid, String parent, int index) throws Exception {
		JSONObject area = areas(parent).getJSONObject(index);
		// The picker must show the server's areas in the server's order, checked at the tapped
		// index.
		assertEquals(area.getString("area_name"), cell(grid, index));
		grid.getAdapter().getView(index, null, grid).findViewById(R.id.text_area_name).performClick();
		JSONArray children = areas(area.getString("area_id"));
		// The count alone could still match the previous level, so the first child's name is
		// compared too. A level with no children only needs the count to drop to 0.
		Shop.until(() -> grid.getAdapter().getCount() == children.length()
				&& (children.length() == 0 || cell(grid, 0).equals(children.getJSONObject(0).getString("area_name"))));
		return area;
	}

	@Test
	public void addWithTheAreaPicker() throws Exception {
		int from = Shop.logged();
		open("userInfo", 0);
		addresses.findViewById(R.id.textView_xinjianaddress).performClick();
		Intent editIntent = shadowOf(addresses).getNextStartedActivity();
		AddressEdittextActivity edit = Robolectric.buildActivity(AddressEdittextActivity.class, editIntent).setup().get();

		edit.findViewById(R.id.text_addcsq).performClick();
		Intent chooseIntent = shadowOf(edit).getNextStartedActivity();
		ChooseAreaActivity choose = Robolectric.buildActivity(ChooseAreaActivity.class, chooseIntent).setup().get();
		GridView grid = (GridView) choose.findViewById(R.id.grid_area_choose);
		Shop.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		// Picks province index 1, then city 0, then district 1 of each level's children, so each
		// tap depends on the previous choice.
		JSONObject province = tap(grid, "", 1);
		JSONObject city = tap(grid, province.getString("area_id"), 0);
		JSONObject district = tap(grid, city.getString("area_id"), 1);
		View ok = choose.findViewById(R.id.text_queding_fanhui);
		// The test waits for the confirm button to become visible after the district tap before
		// clicking it.
		Shop.until(() -> ok.getVisibility() == View.VISIBLE);
		ok.performClick();

		// the picker's result: the names tapped, the city and the district (not the province)
		Intent picked = shadowOf(choose).getResultIntent();
		// 6 is the code the picker returns, passed on unchanged to the edit screen below.
		assertEquals(6, shadowOf(choose).getResultCode());
		// Each name is followed by one space, as in "广东 深圳 南山 ", the same form add() stores.
		String names = province.getString("area_name") + " " + city.getString("area_name") + " "
				+ district.getString("area_name") + " ";
		assertEquals(names, picked.getStringExtra("area_name_append"));
		assertEquals(city.getString("area_id"), picked.getStringExtra("area_city_id"));
		assertEquals(district.getString("area_id"), picked.getStringExtra("area_Area_id"));

		shadowOf(edit).receiveResult(chooseIntent, 6, picked);
		assertEquals(names, ((TextView) edit.findViewById(R.id.text_addcsq)).getText().toString());
		((EditText) edit.findViewById(R.id.edit_true_name)).setText("张三");
		((EditText) edit.findViewById(R.id.edit_mob_phone)).setText("13912345678");
		((EditText) edit.findViewById(R.id.text_addjd)).setText("文三路 8 号");
		save(edit, editIntent, 1);
		assertEquals("张三", ((TextView) row(0, R.id.take_goods_name)).getText().toString());

		JSONObject held = serverAddresses().getJSONObject(0);
		assertEquals(names, held.getString("area_info"));
		// The saved address keeps the picker's city and district ids; the province id is not
		// stored.
		assertEquals(city.getInt("area_id"), held.getInt("city_id"));
		assertEquals(district.getInt("area_id"), held.getInt("area_id"));
		// from marks where this test's requests begin, so the check covers only them.
		assertEquals(List.of(), Shop.cleartextPosts(from)); // the key and the address went over HTTPS
	}

	@Test
	public void editChangesThatAddress() throws Exception {
		add("张三");
		open("userInfo", 1);
		int id = serverAddresses().getJSONObject(0).getInt("address_id");
		row(0, R.id.take_goods_ed).performClick();
		Intent editIntent = shadowOf(addresses).getNextStartedActivity();
		AddressEdittextActivity edit = Robolectric.buildActivity(AddressEdittextActivity.class, editIntent).setup().get();
		EditText name = (EditText) edit.findViewById(R.id.edit_true_name);
		assertEquals("张三", name.getText().toString());
		name.setText("李四");
		save(edit, editIntent, 1);

		JSONArray held = serverAddresses();
		assertEquals(1, held.length());
		// The unchanged address_id shows the edit updated the address in place rather than adding
		// a new one.
		assertEquals(id, held.getJSONObject(0).getInt("address_id"));
		assertEquals("李四", held.getJSONObject(0).getString("true_name"));
		// Fields not touched on the edit screen, such as the area 111 from add(), keep their
		// values.
		assertEquals(111, held.getJSONObject(0).getInt("area_id"));
		assertEquals("李四", ((TextView) row(0, R.id.take_goods_name)).getText().toString());
	}

	@Test
	public void aFailedAreaLoadOffersNoConfirm() throws Exception {
		// With an unusable key the area request fails. The picker must then show the timeout toast
		// and keep its confirm button hidden.
		MyApplication.app.getUserBean().setKey("expired");
		ChooseAreaActivity choose = Robolectric.buildActivity(ChooseAreaActivity.class).setup().get();
		GridView grid = (GridView) choose.findViewById(R.id.grid_area_choose);
		Shop.until(() -> grid.getAdapter() != null);
		assertEquals("网络连接超时，请稍候再试", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, choose.findViewById(R.id.text_queding_fanhui).getVisibility());
	}

	@Test
	public void deleteOne() throws Exception {
		add("张三");
		add("李四");
		open("userInfo", 2);
		// Deleting row 0 leaves 李四, so the list shows addresses in the server's order, the first
		// one added first.
		row(0, R.id.take_goods_del).performClick();
		Shop.until(() -> list.getAdapter().getCount() == 1);
		JSONArray held = serverAddresses();
		assertEquals(1, held.length());
		assertEquals("李四", held.getJSONObject(0).getString("true_name"));
	}

	@Test
	public void aRowIsChosenOnlyForAnOrder() throws Exception {
		add("张三");
		add("李四");
		open("userInfo", 2);
		row(1, R.id.item_adresss).performClick();
		// From tab 5, a tap on a row does not close the list.
		assertFalse(addresses.isFinishing());

		// Opening with type order replaces addresses and list with a fresh activity.
		open("order", 2);
		row(1, R.id.item_adresss).performClick();
		assertTrue(addresses.isFinishing());
		// Result code 3 carries the chosen UserAddress as the "address" extra. It must match the
		// server's second address, the row that was tapped.
		assertEquals(3, shadowOf(addresses).getResultCode());
		UserAddress chosen = (UserAddress) shadowOf(addresses).getResultIntent().getSerializableExtra("address");
		assertEquals(serverAddresses().getJSONObject(1).getInt("address_id"), chosen.getAddress_id());
	}
}

/*
 * Drives the member-centre screens while logged in as the seed member `test`. Most checks fetch
 * the expected values from the server through datas and compare them with what each screen shows.
 * open clicks a view, checks which activity its intent names and builds that activity from the
 * intent. firstRow waits for a list to reach the server's row count, then reads row 0. The
 * recharge test swaps the static PayClient.service by reflection and restores it in a finally
 * block.
 */
package cn.com.zalteno.syh;

import java.lang.reflect.Field;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.payment.PayClient;
import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.FanQuanBean;
import cn.com.zalteno.syh.main.AccountDetailsActivity;
import cn.com.zalteno.syh.main.CommissionDetailsActivity;
import cn.com.zalteno.syh.main.ExtendActivity;
import cn.com.zalteno.syh.main.IntegralDetailsActivity;
import cn.com.zalteno.syh.main.MainActivity;
import cn.com.zalteno.syh.main.PropertyActivity;
import cn.com.zalteno.syh.main.QrCodeActivity;
import cn.com.zalteno.syh.main.R;
import cn.com.zalteno.syh.main.RechargeActivity;
import cn.com.zalteno.syh.main.ReturnTicketDetailActivity;
import cn.com.zalteno.syh.main.TeamActivity;
import cn.com.zalteno.syh.main.TransactionDetailsActivity;
import cn.com.zalteno.syh.main.TreamPersonnelActivity;
import cn.com.zalteno.syh.main.UserContextActivty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member centre of seed member `test` (read only): header, assets and their logs, QR code, team; a new member's details form. */
@RunWith(RobolectricTestRunner.class)
public class MemberCentreTest {
	/**
	 * Set before each test from the logged-in user and passed as the key argument of every datas
	 * call.
	 */
	private String key;

	@Before
	public void logIn() throws Exception {
		Shop.logIn("test", "123456");
		key = MyApplication.app.getUserBean().getKey();
	}

	/**
	 * Builds the flat argument list act, op, key followed by any extra name/value pairs. For
	 * example, datas("member_mylower", "member_myLower_group_info", "myLower_grade", "2") produces
	 * 8 strings. It returns the "datas" object of the response.
	 */
	private JSONObject datas(String act, String op, String... more) throws Exception {
		String[] args = new String[6 + more.length];
		System.arraycopy(new String[] { "act", act, "op", op, "key", key }, 0, args, 0, 6);
		System.arraycopy(more, 0, args, 6, more.length);
		return Shop.call(args).getJSONObject("datas");
	}

	/** Clicks the view and starts the screen it opens, as the system would. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(Activity from, int view, Class<T> expected) {
		// The click only records an intent under Robolectric, so the activity is built from that
		// intent here to give it the same extras.
		from.findViewById(view).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for the list to show the server's rows, and returns the text of the first row's view. */
	private static String firstRow(Activity a, int list, int rows, int view) throws Exception {
		ListView l = (ListView) a.findViewById(list);
		// Waiting for the exact row count, and not just an adapter, avoids reading row 0 before
		// the server's rows are in.
		Shop.until(() -> l.getAdapter() != null && l.getAdapter().getCount() == rows);
		// A fresh view for position 0 is built, so the row need not be on screen.
		return ((TextView) l.getAdapter().getView(0, null, l).findViewById(view)).getText().toString();
	}

	@Test
	public void headerShowsTheMember() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tab 5's views may not exist until it is shown, which is why the wait below checks for a
		// null view before reading its text.
		main.findViewById(R.id.home_tab_5).performClick();
		// The expected header text is "ID:" followed by the server's user_num, such as "ID:1024"
		// for 1024.
		String id = "ID:" + datas("member_index", "index").getJSONObject("member_info").getInt("user_num");
		Shop.until(() -> main.findViewById(R.id.text_user_ids) != null && id.equals(text(main, R.id.text_user_ids)));
		assertEquals("test", text(main, R.id.text_user_idname));
	}

	@Test
	public void assetsRechargeAndTheBalanceCommissionAndPointsLogs() throws Exception {
		JSONObject info = datas("member_mycommissions", "index").getJSONObject("member_info");
		int from = Shop.logged();
		PropertyActivity assets = Robolectric.buildActivity(PropertyActivity.class).setup().get();
		// The balance is read as a double, so a server value of 1500 is expected as "1500.0元";
		// this wait also covers the loading of the other three fields.
		Shop.until(() -> (info.getDouble("available_predeposit") + "元").equals(text(assets, R.id.text_pro_zhanghuze)));
		assertEquals(info.getDouble("balance") + "", text(assets, R.id.text_pro_fanjuanze));
		assertEquals(info.getString("mycommissions") + "元", text(assets, R.id.text_pro_yongjin));
		assertEquals(info.getString("member_points") + "分", text(assets, R.id.text_pro_jifen));
		// Only checks that 充值 opens RechargeActivity; no recharge is made here.
		open(assets, R.id.text_pro_chongzhi, RechargeActivity.class);

		JSONArray pd = datas("member_mycommissions", "available_predeposit_details").getJSONArray("pd_details");
		// Each log screen's first row must equal the first entry the server returns for the same
		// call, once the list holds all of that call's rows.
		assertEquals(pd.getJSONObject(0).getString("lg_desc"), firstRow(open(assets, R.id.propre_zhanghu,
				AccountDetailsActivity.class), R.id.list_account_mingxi, pd.length(), R.id.text_lg_desc));
		JSONArray cm = datas("member_mycommissions", "commissions_details").getJSONArray("commissions_details");
		assertEquals(cm.getJSONObject(0).getString("description"), firstRow(open(assets, R.id.propre_yongjin,
				CommissionDetailsActivity.class), R.id.list_commission_mingxi, cm.length(), R.id.text_lg_desc));
		JSONArray pt = datas("member_mycommissions", "points_details").getJSONArray("points_details");
		// The points list prefixes its description with "描述：", unlike the other two logs.
		assertEquals("描述：" + pt.getJSONObject(0).getString("pl_desc"), firstRow(open(assets, R.id.propre_jifen,
				IntegralDetailsActivity.class), R.id.list_integeral_mingxi, pt.length(), R.id.text_lg_desc));
		assertEquals(List.of(), Shop.cleartextPosts(from)); // the key went over HTTPS
	}

	@Test
	public void couponListAndDetail() throws Exception {
		PropertyActivity assets = Robolectric.buildActivity(PropertyActivity.class).setup().get();
		TransactionDetailsActivity list = open(assets, R.id.lin_pro_mingxi, TransactionDetailsActivity.class);
		JSONArray coupons = datas("member_mycommissions", "fanquan_list").getJSONArray("fanquan_list");
		ListView l = (ListView) list.findViewById(R.id.list_fanquan);
		// Waits until the list holds all coupons, because the click below needs row 1 to exist.
		Shop.until(() -> l.getAdapter() != null && l.getAdapter().getCount() == coupons.length());
		// Clicks position 1 with id 1, the second coupon, whose id is then compared with
		// coupons[1].
		l.performItemClick(l.getAdapter().getView(1, null, l), 1, 1);
		Intent next = shadowOf(list).getNextStartedActivity();
		String id = coupons.getJSONObject(1).getString("id");
		assertEquals(id, ((FanQuanBean) next.getSerializableExtra("fanquan")).getId());

		JSONArray history = datas("member_mycommissions", "fanquan_details", "fanquan_id", id).getJSONArray("fanquan_details");
		// Building the detail screen from the recorded intent gives it the FanQuanBean extra that
		// it reads its coupon from.
		ReturnTicketDetailActivity detail = Robolectric.buildActivity(ReturnTicketDetailActivity.class, next).setup().get();
		assertEquals(history.getJSONObject(0).getString("description"),
				firstRow(detail, R.id.list_fanquan_mingxi, history.length(), R.id.text_description));
	}

	@Test
	public void qrCodeImageIsLoaded() throws Exception {
		ExtendActivity extend = Robolectric.buildActivity(ExtendActivity.class).setup().get();
		QrCodeActivity qr = open(extend, R.id.rel_extend_one, QrCodeActivity.class);
		ImageView image = (ImageView) qr.findViewById(R.id.image_erweim);
		// The drawable becomes a BitmapDrawable only once the image has been loaded, and a width
		// above 0 shows that the bitmap is not empty.
		Shop.until(() -> image.getDrawable() instanceof BitmapDrawable);
		assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0);
	}

	@Test
	public void detailsFormSavesTheEmail() throws Exception {
		String mobile = Shop.newMember();
		int from = Shop.logged();
		UserContextActivty form = Robolectric.buildActivity(UserContextActivty.class).setup().get();
		// The form is loaded when the new member's mobile number shows in edit_mob_phone; typing
		// before that could be overwritten by the loaded values.
		Shop.until(() -> mobile.equals(text(form, R.id.edit_mob_phone)));
		((EditText) form.findViewById(R.id.edit_real_name)).setText("张三");
		((EditText) form.findViewById(R.id.edit_tel_phone)).setText("zhang@example.com");
		form.findViewById(R.id.text_perfect_user).performClick();
		Shop.until(form::isFinishing);
		assertEquals("zhang@example.com", Shop.call("act", "member_info_all", "op", "back_input_memberinfo", "key",
				MyApplication.app.getUserBean().getKey()).getJSONObject("datas").getJSONObject("member_info")
				.getString("member_email"));
		assertEquals(List.of(), Shop.cleartextPosts(from)); // the key and the details went over HTTPS
	}

	@Test
	public void teamCountsAndMembers() throws Exception {
		JSONObject counts = datas("member_mylower", "member_mylower_list");
		int from = Shop.logged();
		ExtendActivity extend = Robolectric.buildActivity(ExtendActivity.class).setup().get();
		TeamActivity team = open(extend, R.id.rel_extend_two, TeamActivity.class);
		// The team counts are shown as "共N人", so 3 first-level members give "共3人".
		Shop.until(() -> ("共" + counts.getInt("first_lower_num") + "人").equals(text(team, R.id.text_first_lower_num)));
		assertEquals("共" + counts.getInt("second_lower_num") + "人", text(team, R.id.text_second_lower_num));
		assertEquals("共" + counts.getInt("third_lower_num") + "人", text(team, R.id.text_third_lower_num));

		// Grade "2" is the list that the erji_tream row opens, so its first member name must match
		// row 0 of that screen.
		JSONArray members = datas("member_mylower", "member_myLower_group_info", "myLower_grade", "2").getJSONArray("member_list");
		assertEquals(members.getJSONObject(0).getString("member_name"), firstRow(open(team, R.id.erji_tream,
				TreamPersonnelActivity.class), R.id.list_team_list, members.length(), R.id.text_team_name));
		assertEquals(List.of(), Shop.cleartextPosts(from)); // the key went over HTTPS
	}

	@Test
	public void rechargeFailsUnpaidAndReloadsTheAssetsOncePaid() throws Exception {
		PropertyActivity assets = Robolectric.buildActivity(PropertyActivity.class).setup().get();
		TextView account = assets.findViewById(R.id.text_pro_zhanghuze);
		// Waits for the assets to load, so that clearing the field later and seeing it refilled
		// proves a reload.
		Shop.until(() -> account.getText().length() > 0);
		// With the PayClient in place, a recharge of 100 ends with the toast 充值失败.
		recharge(assets);
		assertEquals("充值失败", ShadowToast.getTextOfLatestToast());

		// service is a static field, hence get(null) and set(null, ...); the replacement's pay
		// returns true for any amount.
		Field service = PayClient.class.getDeclaredField("service");
		service.setAccessible(true);
		Object unpaid = service.get(null);
		service.set(null, new PayClient() {
			@Override
			public boolean pay(String amount) {
				return true;
			}
		});
		try {
			// After reset a null latest toast means this recharge showed no toast at all.
			ShadowToast.reset();
			// Emptying the balance text lets the wait below detect that the assets screen reloaded
			// after the paid result.
			account.setText("");
			recharge(assets);
			Shop.until(() -> account.getText().length() > 0);
			assertEquals(null, ShadowToast.getTextOfLatestToast());
		} finally {
			// Restores the original service so that later tests in the same JVM keep it.
			service.set(null, unpaid);
		}
	}

	/** 充值 on the assets screen, an amount and 充值, and the result handed back to the assets screen. */
	private static void recharge(PropertyActivity assets) {
		RechargeActivity recharge = open(assets, R.id.text_pro_chongzhi, RechargeActivity.class);
		((EditText) recharge.findViewById(R.id.recharge_amount)).setText("100");
		recharge.findViewById(R.id.recharge_go).performClick();
		assertTrue(recharge.isFinishing());
		// Hands RechargeActivity's result code and intent to the assets screen, as the system does
		// when the recharge screen closes.
		shadowOf(assets).receiveResult(recharge.getIntent(), shadowOf(recharge).getResultCode(),
				shadowOf(recharge).getResultIntent());
	}
}

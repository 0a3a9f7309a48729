package cn.com.zalteno.syh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import cn.com.zalteno.syh.main.EdOrderActivty;
import cn.com.zalteno.syh.main.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The order screen's payment rules: the 返券/余额 toggles fill the amounts from the balances and show
 * what is still to pay, and 提交 checks the pay type and the amounts before it sends the order. The
 * seed member test (返券 5000, 余额 some thousands) is only read here: no order of it gets through.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {
	private EdOrderActivty order;

	/** The order screen as 立即购买 opens it for goods|quantity, once buy_step1 has answered. */
	private void open(String goodsAndQuantity) throws Exception {
		order = Robolectric.buildActivity(EdOrderActivty.class,
				new Intent().putExtra("cart_id", goodsAndQuantity).putExtra("type", "goods")).setup().get();
		Shop.until(() -> text(R.id.text_zhifufangshi).length() > 0);
	}

	private String text(int id) {
		return ((TextView) order.findViewById(id)).getText().toString();
	}

	private void toggle(int id) {
		order.findViewById(id).performClick();
	}

	private boolean shown(int id) {
		return order.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private String submit() {
		order.findViewById(R.id.tjuiao_order_rel).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void balancesThatCoverTheOrderPayItAll() throws Exception {
		Shop.logIn("test", "123456");
		open("2|1"); // 2399, 余额+返券
		assertTrue(shown(R.id.relative_zhifupay_fanquan) && shown(R.id.relative_zhifupay_yucunkuan));
		assertFalse(shown(R.id.relative_zhifupay_yongjin) || shown(R.id.relative_zhifupay_jifen));
		assertEquals("请选中支付方式", submit());

		toggle(R.id.toggleButton_yucunkuan);
		assertEquals("2399.0", text(R.id.edit_yucunkuan));
		assertFalse(shown(R.id.haixuzhifu_price));
		// 返券 alone covers it: 余额 is turned off again
		toggle(R.id.toggleButton_fanquan);
		assertEquals("2399.0", text(R.id.edit_fanquna));
		assertEquals("0.0", text(R.id.edit_yucunkuan));
		assertFalse(((CompoundButton) order.findViewById(R.id.toggleButton_yucunkuan)).isChecked());
		toggle(R.id.toggleButton_fanquan);
		assertEquals("0.0", text(R.id.edit_fanquna));
		assertTrue(shown(R.id.haixuzhifu_price));
		assertEquals("2399.0", text(R.id.text_goods_chajia));
		assertEquals("请选中支付方式，或您的账户金额不足", submit());

		toggle(R.id.toggleButton_fanquan);
		assertEquals("2399.0", text(R.id.edit_fanquna));
		assertEquals("0.0", text(R.id.text_goods_chajia));
		((TextView) order.findViewById(R.id.edit_fanquna)).setText("2000");
		assertEquals("请选中支付金额", submit());
	}

	@Test
	public void predepositPaysWhatTheCouponsLeave() throws Exception {
		Shop.logIn("test", "123456");
		open("4|2"); // 9198, more than the 5000 返券
		toggle(R.id.toggleButton_fanquan);
		assertEquals("账户返券不足", ShadowToast.getTextOfLatestToast());
		assertEquals("5000.0", text(R.id.edit_fanquna));
		assertEquals("4198.0", text(R.id.text_goods_chajia));
		toggle(R.id.toggleButton_yucunkuan);
		assertEquals("4198.0", text(R.id.edit_yucunkuan));
		assertEquals("0.0", text(R.id.text_goods_chajia));
		toggle(R.id.toggleButton_yucunkuan);
		assertEquals("0.0", text(R.id.edit_yucunkuan));
		assertEquals("5000.0", text(R.id.edit_fanquna));
		assertEquals("4198.0", text(R.id.text_goods_chajia));
	}

	@Test
	public void emptyBalancesLeaveTheWholeOrderToPay() throws Exception {
		Shop.newMember();
		open("2|1");
		toggle(R.id.toggleButton_yucunkuan);
		assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast());
		assertEquals("0.0", text(R.id.edit_yucunkuan));
		assertEquals("2399.0", text(R.id.text_goods_chajia));
		toggle(R.id.toggleButton_fanquan);
		assertEquals("0.0", text(R.id.edit_fanquna));
		assertEquals("0.0", text(R.id.edit_yucunkuan));
		assertEquals("2399.0", text(R.id.text_goods_chajia));
		assertTrue(shown(R.id.haixuzhifu_price));
		assertEquals("请选中支付方式，或您的账户金额不足", submit());
	}

	@Test
	public void submitChecksThePayTypeAndTheAmountBeforeSending() throws Exception {
		Shop.newMember();
		open("3|1"); // 余额 only
		assertEquals("请选中支付方式", submit());
		open("3|1,5|1"); // two goods: the total is their sum
		assertEquals("￥158.9", text(R.id.text_goods_zongprice_order));

		open("8|1"); // 368, 佣金 only; its amount is typed
		assertTrue(shown(R.id.relative_zhifupay_yongjin));
		toggle(R.id.toggleButton_yongjin);
		((TextView) order.findViewById(R.id.edit_yongjin)).setText("");
		assertEquals("请选中支付金额", submit());
		((TextView) order.findViewById(R.id.edit_yongjin)).setText("100");
		assertEquals("请选中支付金额", submit());
		((TextView) order.findViewById(R.id.edit_yongjin)).setText("368");
		submit();
		// sent: the server answers (this member has no address)
		Shop.until(() -> "请选择收货地址".equals(ShadowToast.getTextOfLatestToast()));
		toggle(R.id.toggleButton_yongjin);
		assertEquals("0.0", text(R.id.edit_yongjin));

		open("9|1"); // 积分 only
		toggle(R.id.toggleButton_jifen);
		assertEquals("请选中支付金额", submit());
		toggle(R.id.toggleButton_jifen);
		assertEquals("0", text(R.id.edit_jifen));
	}
}

/*
 * Drives the cart screen's selection rules on a cart the server builds for a fresh member before
 * each test. Setup resets the static selection state in GoodsCartUtile, adds three lines through
 * the cart API, opens GoodsCarActivity and waits for all three rows. The tests then tap row boxes,
 * 全选 or row buttons, and read the chosen state from each box's drawable and the sums from the
 * footer.
 */
package cn.com.zalteno.syh;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import cn.com.zalteno.syh.main.GoodsCarActivity;
import cn.com.zalteno.syh.main.R;
import cn.com.zalteno.syh.util.GoodsCartUtile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cart selection: lines of one pay type at a time, the totals of the selected lines, 全选. The cart
 * holds 快充数据线 x2 (余额, 59.8), 每日坚果 (余额+返券, 89.0) and 无线键鼠套装 (余额, 129.0).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // every cart line on screen
public class CartRulesTest {
	private GoodsCarActivity car;
	private ListView list;
	private TextView total;

	/** The selection state as the app finds it when it starts. */
	static void clearSelection() {
		// GoodsCartUtile keeps the selection in static fields, which outlive any one activity, so
		// without this reset one test's choices would carry into the next screen; CartTest calls
		// this too.
		GoodsCartUtile.map.clear();
		GoodsCartUtile.map1.clear();
		GoodsCartUtile.mapNum.clear();
		GoodsCartUtile.islist.clear();
		GoodsCartUtile.sf = 0;
	}

	@Before
	public void cartOfThreeLines() throws Exception {
		clearSelection();
		Shop.newMember();
		// Adding in this order gives the three rows the class comment lists, at 59.8, 89.0 and
		// 129.0.
		CartTest.add(3, 2);
		CartTest.add(10, 1);
		CartTest.add(5, 1);
		car = Robolectric.buildActivity(GoodsCarActivity.class, new Intent().putExtra("image", "")).setup().get();
		list = car.findViewById(R.id.cart_list);
		total = car.findViewById(R.id.text_heji_price);
		// The rows appear only after the server's cart answer, so nothing is tapped before all
		// three are there.
		Shop.until(() -> list.getChildCount() == 3);
	}

	private void check(int row) {
		list.getChildAt(row).findViewById(R.id.selproductsdsf).performClick();
	}

	private boolean chosen(int row) {
		ImageView box = list.getChildAt(row).findViewById(R.id.selproductsdsf);
		// The box is an ImageView, so whether a row is chosen is read from the resource its
		// drawable was made from rather than from a checked state.
		return shadowOf(box.getDrawable()).getCreatedFromResId() == R.drawable.table_gouwuche_onclick_ok;
	}

	@Test
	public void linesOfOnePayTypeAreSelectedAndTotalled() throws Exception {
		car.findViewById(R.id.relative_qujiesuan).performClick();
		assertEquals("请选中您要结算的商品", ShadowToast.getTextOfLatestToast());

		check(0);
		assertEquals("59.8", total.getText().toString());
		check(2);
		// 59.8 + 129.0, since both chosen lines are 余额.
		assertEquals("188.8", total.getText().toString());
		assertEquals("0.0", ((TextView) car.findViewById(R.id.text_zonge_price)).getText().toString());
		check(1);
		// Row 1 is 余额+返券, a different pay type, so it is refused and the total stays 188.8.
		assertEquals("请选择支付方式相同的项", ShadowToast.getTextOfLatestToast());
		assertFalse(chosen(1));
		assertEquals("188.8", total.getText().toString());
		check(0);
		assertFalse(chosen(0));
		assertTrue(chosen(2));
		// Unticking row 0 leaves only row 2: 188.8 − 59.8 = 129.0.
		assertEquals("129.0", total.getText().toString());
	}

	@Test
	public void selectAllTakesTheLinesOfTheLastChosenPayType() throws Exception {
		CheckBox all = car.findViewById(R.id.selproduct_quanxian_main_four);
		// With nothing chosen yet, 全选 takes the first row's pay type, 余额, so rows 0 and 2.
		all.performClick();
		Shop.until(() -> chosen(0) && chosen(2));
		assertFalse(chosen(1));
		assertEquals("188.8", total.getText().toString());
		all.performClick();
		Shop.until(() -> !chosen(0) && !chosen(2));
		assertEquals("0.0", total.getText().toString());

		// Choosing row 1 makes 余额+返券 the last chosen type, so 全选 now takes that row alone: 89.0.
		check(1);
		all.performClick();
		Shop.until(() -> chosen(1));
		assertFalse(chosen(0));
		assertFalse(chosen(2));
		assertEquals("89.0", total.getText().toString());

		check(1); // a line tapped off under 全选: 全选 goes off and the line with it
		assertFalse(all.isChecked());
		assertFalse(chosen(1));
		assertEquals("0.0", total.getText().toString());
	}

	@Test
	public void aReloadStartsFromNoSelection() throws Exception {
		check(2);
		// Row 2, chosen before this reload, is unchosen after it, and row 0 now totals 3 × 29.9 =
		// 89.7.
		reloadBy(0, R.id.product_jia); // 快充数据线 x3
		assertFalse(chosen(2));
		assertEquals("0.0", total.getText().toString());
		check(0);
		assertEquals("89.7", total.getText().toString());

		reloadBy(1, R.id.image_del);
		assertFalse(chosen(0));
		assertEquals("0.0", total.getText().toString());
		check(1);
		assertEquals("129.0", total.getText().toString());
		assertEquals("无线键鼠套装", ((TextView) list.getChildAt(1).findViewById(R.id.product_name)).getText().toString());

		reloadBy(1, R.id.image_del); // the chosen last line deleted: 全选 takes the pay type of the first
		CheckBox all = car.findViewById(R.id.selproduct_quanxian_main_four);
		all.performClick();
		Shop.until(() -> chosen(0));
		assertEquals("89.7", total.getText().toString());

		all.performClick();
		list.getChildAt(0).findViewById(R.id.image_del).performClick(); // the cart emptied: no line left on screen
		Shop.until(() -> "购物车暂无商品".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getChildCount());
	}

	private void reloadBy(int row, int id) throws Exception {
		// Compared by identity: a reload shows up as the list getting a new adapter, and then all
		// of its rows being laid out.
		Object before = list.getAdapter();
		list.getChildAt(row).findViewById(id).performClick();
		Shop.until(() -> list.getAdapter() != before && list.getChildCount() == list.getAdapter().getCount());
	}
}

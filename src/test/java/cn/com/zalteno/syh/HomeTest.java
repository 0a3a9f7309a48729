/*
 * Checks that the home tab fills from the server and that a category tile opens the goods list. It
 * builds MainActivity and waits until the goods list has an adapter. It then checks the four
 * carousel sizes, the goods row count and the first name. Finally it clicks a tile and reads the
 * intent that the click recorded.
 */
package cn.com.zalteno.syh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;
import cn.com.zalteno.syh.main.GoodsListActivity;
import cn.com.zalteno.syh.main.MainActivity;
import cn.com.zalteno.syh.main.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home tab filled from the server, and a tile opening its page. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void homeIsFilledAndTileOpensItsPage() throws Exception {
		// setup() takes the activity through create, start and resume, so the home views exist
		// before they are looked up.
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
		ListView goods = main.findViewById(R.id.m_list_view);
		// The goods adapter only becomes non-null once the server data has been handled, so every
		// count checked below waits on this.
		Shop.until(() -> goods.getAdapter() != null);

		// the four carousels: 3, 2, 2 and 2 pictures
		int[] pagers = { R.id.vp_page1, R.id.vp_page2, R.id.vp_page3, R.id.vp_page4 };
		// Each entry is the expected picture count of the pager at the same index in pagers, so
		// the two arrays must stay the same length and order.
		int[] pictures = { 3, 2, 2, 2 };
		for (int i = 0; i < pagers.length; i++) {
			assertEquals(pictures[i], ((ViewPager) main.findViewById(pagers[i])).getAdapter().getCount());
		}
		// ten goods, two a row
		assertEquals(5, goods.getAdapter().getCount());
		// getView with a null convertView builds a fresh view for row 0, so the check does not
		// depend on which rows are laid out on screen.
		TextView first = goods.getAdapter().getView(0, null, goods).findViewById(R.id.goods_image_tvname1);
		assertEquals("星辰智能手机 X1 64G", first.getText().toString());

		// tile 24 carries class 11 and opens that class's goods list
		main.findViewById(R.id.home_eight_image24).performClick();
		// The shadow records the started intent rather than launching the activity, and
		// getNextStartedActivity takes it off that record.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodsListActivity.class.getName(), started.getComponent().getClassName());
		// The class id travels as a String extra, so it is compared with "11" and not with the
		// number 11.
		assertEquals("11", started.getStringExtra("gc_id"));
	}
}

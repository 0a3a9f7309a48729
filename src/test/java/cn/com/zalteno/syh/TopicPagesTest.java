/*
 * Each test but one opens a topic screen through open with a special_id extra, as the home tab
 * would, then waits on the server-filled views. The tagged helper waits until a view's tag equals
 * an expected value, and rows waits until an adapter view reports a row count. Some tests then tap
 * a tile and check the started intent or the toast. The red-packet test starts from the main
 * screen, advances the clock past the packet's fall and taps until it starts its screen. The map
 * test counts location fixes through a listener on the application's location client.
 */
package cn.com.zalteno.syh;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.main.BranchCompanyActivity;
import cn.com.zalteno.syh.main.BrandIncubatorActivity;
import cn.com.zalteno.syh.main.FangChan_Activity;
import cn.com.zalteno.syh.main.GoodsListActivity;
import cn.com.zalteno.syh.main.HoneyScombRucheActivity;
import cn.com.zalteno.syh.main.HoneycombRucheActivity;
import cn.com.zalteno.syh.main.JiuShuiActivity_main;
import cn.com.zalteno.syh.main.MainActivity;
import cn.com.zalteno.syh.main.NearMapActivity;
import cn.com.zalteno.syh.main.R;
import cn.com.zalteno.syh.main.RenovationActivity;
import cn.com.zalteno.syh.main.SpecialActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each topic page started as the home tab starts it (extra special_id = the tile's data from
 * the home page), filled from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicPagesTest {

	@Test
	public void special() throws Exception {
		Activity a = open(SpecialActivity.class, "40"); // tile 17
		rows(a, R.id.m_list_view, 3);
		// The tag is set only after the server replies, so the wait also covers loading.
		tagged(a, R.id.image_car2, "12");
		a.findViewById(R.id.image_car1).performClick(); // its row's first tile
		Intent list = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsListActivity.class.getName(), list.getComponent().getClassName());
		// The tapped tile passes its category in the gc_id extra.
		assertEquals("11", list.getStringExtra("gc_id"));
	}

	@Test
	public void specialTileTappedBeforeTheHomePageLoaded() {
		// A null special_id is put as such; the test only checks that no loading dialog is left
		// showing.
		open(SpecialActivity.class, null); // the tile had no special_id yet
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void honeycomb() throws Exception {
		Activity a = open(HoneycombRucheActivity.class, "30"); // tile 11
		tagged(a, R.id.home_fc_image11, "11");
		// Checked after the tag appears, when the pager's three pages are loaded.
		assertEquals(3, ((ViewPager) a.findViewById(R.id.vp_page1)).getAdapter().getCount());
	}

	@Test
	public void redPacketOpensHoneyScomb() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
		View packet = main.findViewById(R.id.iv_anim);
		Shop.until(() -> packet.getVisibility() == View.VISIBLE);
		// idleFor moves the looper clock on two seconds, running the animation's delayed
		// callbacks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // its fall
		// it answers a tap once it flashes
		Shop.until(() -> {
			packet.performClick();
			// peek leaves the started intent in place, so the getNextStartedActivity call below
			// still returns it.
			return shadowOf(main).peekNextStartedActivity() != null;
		});
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(HoneyScombRucheActivity.class.getName(), started.getComponent().getClassName());
		// The packet passes its own special_id, not one from a home tile.
		assertEquals("24", started.getStringExtra("special_id"));

		Activity a = Robolectric.buildActivity(HoneyScombRucheActivity.class, started).setup().get();
		rows(a, R.id.m_list_viewss, 2);
		tagged(a, R.id.home_fc_image21, "31");
	}

	@Test
	public void jiuShui() throws Exception {
		Activity a = open(JiuShuiActivity_main.class, "50"); // tile 211
		rows(a, R.id.gridview_105, 2);
		tagged(a, R.id.imageview31, "8");
	}

	@Test
	public void renovation() throws Exception {
		tagged(open(RenovationActivity.class, "64"), R.id.imageview11, "11"); // tile 15
	}

	@Test
	public void brandIncubator() throws Exception {
		Activity a = open(BrandIncubatorActivity.class, "66"); // tile 16
		tagged(a, R.id.imageview11, "手机通讯");
		tagged(a, R.id.imageview52, "葡萄酒");
		a.findViewById(R.id.imageview52).performClick();
		// Tapping this tile shows its tag as a toast.
		assertEquals("葡萄酒", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void branchCompany() throws Exception {
		Activity a = open(BranchCompanyActivity.class, "75"); // tile 18
		tagged(a, R.id.imageview21, "11");
		tagged(a, R.id.imageview31, "11");
	}

	@Test
	public void nearMapTakesOneFix() throws Exception {
		LocationClient gps = MyApplication.app.mLocationClient;
		List<BDLocation> fixes = new ArrayList<BDLocation>();
		// Registered before the screen opens, so the listener hears every fix the screen asks for.
		gps.registerLocationListener(fixes::add); // hears the fixes the screen asks for
		open(NearMapActivity.class, ""); // tile 19
		// Exactly one fix and a stopped client show that the screen stops locating after its first
		// fix.
		Shop.until(() -> fixes.size() == 1 && !gps.isStarted());
	}

	@Test
	public void assortment() throws Exception {
		Activity a = open(FangChan_Activity.class, "42"); // tile 20
		// The ad pager is the first child of the ad_view container.
		ViewPager ads = (ViewPager) ((ViewGroup) a.findViewById(R.id.ad_view)).getChildAt(0);
		Shop.until(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 3);
		tagged(a, R.id.imageView1_1, "11");
		// Six goods at two a row give three rows.
		rows(a, R.id.m_list_view, 3); // six goods, two a row
	}

	private static Activity open(Class<? extends Activity> screen, String specialId) {
		Bundle extras = new Bundle();
		extras.putString("special_id", specialId);
		// putExtras copies the bundle, so a null special_id still arrives as a present but null
		// extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void tagged(Activity a, int id, String tag) throws Exception {
		// The until loop idles the looper between checks and fails after ten seconds.
		Shop.until(() -> tag.equals(a.findViewById(id).getTag()));
	}

	private static void rows(Activity a, int id, int rows) throws Exception {
		Shop.until(() -> {
			Adapter adapter = ((AdapterView<?>) a.findViewById(id)).getAdapter();
			// The adapter is null until the screen has data, so that case counts as not ready yet.
			return adapter != null && adapter.getCount() == rows;
		});
	}
}

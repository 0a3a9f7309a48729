/*
 * Sends a notification-opened broadcast through the app's push receiver and checks the intent it
 * starts for the article screen. It then builds that screen from the same intent and checks the
 * HTML its web view loads and how its web view client routes two links. A second test starts the
 * article screen with a title holding a percent sign and waits for the not-found toast. Each wait
 * idles the main looper, so queued receiver work and server replies run before the assertions read
 * their results.
 */
package cn.com.zalteno.syh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import cn.com.zalteno.syh.main.GoodsActivity;
import cn.com.zalteno.syh.main.PreferentialActivity;
import cn.com.zalteno.syh.main.R;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A pushed article opened through the push receiver, and its goods link. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Test
	public void openedNotificationShowsTheArticleAndItsGoodsLink() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The title extra and the JSON extra's parameter field are what the receiver copies into
		// the article intent's title and parameter extras, as the assertions below check.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "新人福利")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"parameter\":\"新人福利\"}"));
		// Broadcast delivery is queued on the main looper, so idling it runs the receiver before
		// the started activity is read.
		ShadowLooper.idleMainLooper();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(PreferentialActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("新人福利", opened.getStringExtra("title"));
		assertEquals("新人福利", opened.getStringExtra("parameter"));
		// The receiver fills only the parameter extra from the JSON; the param extra stays unset.
		assertEquals(null, opened.getStringExtra("param"));
		assertEquals("MyReceiver", opened.getStringExtra("from"));

		PreferentialActivity article = Robolectric.buildActivity(PreferentialActivity.class, opened).setup().get();
		WebView web = (WebView) article.findViewById(R.id.sales_wv);
		// The page is loaded only after the server answers, so poll until the shadow has recorded
		// a loadDataWithBaseURL call.
		Shop.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// Passing the page as the message prints the whole HTML if either part is missing.
		assertTrue(page, page.contains("<h3>新人福利</h3>") && page.contains("href=\"id:1\""));

		// a link that carries the marker only inside it leaves the article open
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"http://www.shop.example/wap/tmpl/product_info.html?goods_id:1");
		assertNull(shadowOf(article).getNextStartedActivity());

		// the user taps that link
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "id:1");
		// The article starts the goods screen only for a link that begins with the marker, unlike
		// the product URL above.
		Intent goods = shadowOf(article).getNextStartedActivity();
		assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
		// The goods id is the text after the marker: "id:1" gives "1".
		assertEquals("1", goods.getStringExtra("goods_id"));
	}

	@Test
	public void articleTitleWithAPercentSignIsAsked() throws Exception {
		Robolectric.buildActivity(PreferentialActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				PreferentialActivity.class).putExtra("title", "满100%返")).setup();
		// The until loop keeps idling the looper so the server's reply can arrive and raise the
		// toast.
		Shop.until(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
	}
}

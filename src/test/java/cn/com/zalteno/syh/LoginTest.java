/*
 * Tests login, its persistence across starts, logout and a refused password against the server.
 * Each test runs SplashActivity first and clears the user held in MyApplication.app. The logIn
 * helper fills and submits the login form without waiting, so callers poll for the outcome
 * themselves. Shop.logged() marks a point that Shop.cleartextPosts later checks from.
 */
package cn.com.zalteno.syh;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;
import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.main.R;
import cn.com.zalteno.syh.main.SetContextActivty;
import cn.com.zalteno.syh.main.SplashActivity;
import cn.com.zalteno.syh.main.TheLoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in (kept for the next start), log out, and a wrong password refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Runs before every test, so no test inherits the member of the one before.
	 */
	@Before
	public void launcherRan() {
		// the launcher ran (login calls back into it) and nobody is logged in
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Clearing the user here means the wrong-password test can assert a null user bean
		// afterwards.
		MyApplication.app.setUser(null);
	}

	/**
	 * Returns as soon as the submit click is made; the request's result arrives later, so callers
	 * wait on isFinishing or on a toast.
	 */
	static TheLoginActivity logIn(String name, String password) {
		TheLoginActivity login = Robolectric.buildActivity(TheLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText(name);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login_submit).performClick();
		return login;
	}

	@Test
	public void logInIsKeptForTheNextStartAndLogOutForgetsIt() throws Exception {
		String mobile = Shop.newMember();
		// Clears whatever user newMember left set, so the login below starts from no member.
		MyApplication.app.setUser(null);
		int from = Shop.logged();
		TheLoginActivity login = logIn(mobile, "123456");
		Shop.until(login::isFinishing);
		assertEquals(List.of(), Shop.cleartextPosts(from)); // the password went over HTTPS
		assertEquals(mobile, MyApplication.app.getUserBean().getUserName());
		String key = MyApplication.app.getUserBean().getKey();
		// A server code of 200 for member_index called with the stored key shows that the key the
		// app kept is accepted.
		assertEquals(200, Shop.call("act", "member_index", "key", key).getInt("code"));

		// Dropping the in-memory user and running SplashActivity again must restore the same name
		// and key, which shows the login was stored and not just held in memory.
		MyApplication.app.setUser(null);
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals(mobile, MyApplication.app.getUserBean().getUserName());
		assertEquals(key, MyApplication.app.getUserBean().getKey());

		SetContextActivty settings = Robolectric.buildActivity(SetContextActivty.class).setup().get();
		// Clicking user_tuichu must both close settings and clear the user; running the launcher
		// again then still finds no one, so the stored login was removed too.
		settings.findViewById(R.id.user_tuichu).performClick();
		assertTrue(settings.isFinishing());
		assertNull(MyApplication.app.getUserBean());
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertNull(MyApplication.app.getUserBean());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		// The seed member with a wrong password: the form must stay open and no user may be set.
		TheLoginActivity login = logIn("test", "654321");
		Shop.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertNull(MyApplication.app.getUserBean());
	}
}

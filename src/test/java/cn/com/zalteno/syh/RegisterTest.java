/*
 * Walks the login screen's new-user and find-password links through the phone-number screen to the
 * code form, using the SMS code the server writes to its log. The fields keep the login and phone
 * screens and the intents that started the phone screen and the form, so returnToLogin can hand
 * each screen's result back up the chain by hand with receiveResult. That is needed because each
 * activity is built on its own. Before each test the launcher runs and the member is cleared, so
 * the login screen starts logged out.
 */
package cn.com.zalteno.syh;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.main.R;
import cn.com.zalteno.syh.main.SplashActivity;
import cn.com.zalteno.syh.main.TheLoginActivity;
import cn.com.zalteno.syh.main.UserRegionAvtivity;
import cn.com.zalteno.syh.main.UserRegisterFirstActivty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register and reset the password with the SMS code; the register form's checks. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	private TheLoginActivity login;
	private UserRegisterFirstActivty first;
	/**
	 * Kept so each result is returned against the same intent that started its screen.
	 */
	private Intent firstIntent, formIntent;

	@Before
	public void launcherRan() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Runs after the launcher, so anything the launcher restores is cleared before the login
		// screen opens.
		MyApplication.app.setUser(null);
	}

	/** Login screen → 新用户 or 找回密码 → phone number → 下一步: the code form, its code sent. */
	private UserRegionAvtivity openForm(int link, String mobile) throws Exception {
		login = Robolectric.buildActivity(TheLoginActivity.class).setup().get();
		login.findViewById(link).performClick();
		firstIntent = shadowOf(login).getNextStartedActivity();
		first = Robolectric.buildActivity(UserRegisterFirstActivty.class, firstIntent).setup().get();
		((EditText) first.findViewById(R.id.name)).setText(mobile);
		first.findViewById(R.id.bnt_register).performClick();
		formIntent = shadowOf(first).getNextStartedActivity();
		UserRegionAvtivity form = Robolectric.buildActivity(UserRegionAvtivity.class, formIntent).setup().get();
		// Waiting for the sent-code toast means the server has logged the SMS line before
		// Shop.smsCode reads it.
		Shop.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		return form;
	}

	private static void fill(UserRegionAvtivity form, String code, String pwd, String pwd2) {
		((EditText) form.findViewById(R.id.verifycodeet)).setText(code);
		((EditText) form.findViewById(R.id.pwd)).setText(pwd);
		((EditText) form.findViewById(R.id.pwd2)).setText(pwd2);
		form.findViewById(R.id.login_submit).performClick();
	}

	/** The form's result goes back through the phone screen to the login screen, which logs in with it. */
	private void returnToLogin(UserRegionAvtivity form) throws Exception {
		Shop.until(form::isFinishing);
		// The order matters: the form's result goes to the phone screen first, which finishes and
		// only then has its own result for the login screen.
		shadowOf(first).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		assertTrue(first.isFinishing());
		shadowOf(login).receiveResult(firstIntent, shadowOf(first).getResultCode(), shadowOf(first).getResultIntent());
		Shop.until(login::isFinishing);
	}

	@Test
	public void registerThenTheNewMemberIsLoggedIn() throws Exception {
		String mobile = Shop.newMobile();
		// Records the log length before registering, so cleartextPosts checks only the lines this
		// test's requests add.
		int from = Shop.logged();
		UserRegionAvtivity form = openForm(R.id.tv_nnewuser, mobile);
		assertEquals("新用户注册", ((TextView) form.findViewById(R.id.text_zhucexinyonghu)).getText().toString());
		fill(form, Shop.smsCode(mobile), "123456", "123456");
		returnToLogin(form);
		assertEquals(mobile, MyApplication.app.getUserBean().getUserName());
		// cleartextPosts keeps the lines after from that start with a port-80 POST; an empty list
		// means none of this flow's posts went over plain HTTP.
		assertEquals(List.of(), Shop.cleartextPosts(from)); // the code and the password went over HTTPS
	}

	@Test
	public void resetPasswordWithTheSmsCodeAndAWrongCodeRefused() throws Exception {
		String mobile = Shop.newMember();
		MyApplication.app.setUser(null);
		UserRegionAvtivity form = openForm(R.id.tv_zhaohuimima, mobile);
		assertEquals("找回密码", ((TextView) form.findViewById(R.id.text_zhucexinyonghu)).getText().toString());
		String code = Shop.smsCode(mobile);
		// Picks a code that surely differs from the real one: 111111 if the real code is 000000,
		// otherwise 000000.
		fill(form, code.equals("000000") ? "111111" : "000000", "654321", "654321");
		Shop.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(form.isFinishing());

		fill(form, code, "654321", "654321");
		returnToLogin(form);
		assertEquals(mobile, MyApplication.app.getUserBean().getUserName());
		// The password newMember set, 123456, no longer logs in after the reset to 654321.
		assertEquals("用户名或密码错误", Shop.call("act", "login", "username", mobile, "password", "123456")
				.getJSONObject("datas").getString("error"));
	}

	@Test
	public void registerFormChecks() throws Exception {
		String mobile = Shop.newMobile();
		UserRegionAvtivity form = openForm(R.id.tv_nnewuser, mobile);
		String code = Shop.smsCode(mobile);
		// Each row holds the code, password, confirmation and expected toast; each blanks or
		// mismatches one field.
		String[][] cases = { { "", "123456", "123456", "验证码不能为空" }, { code, "", "123456", "密码不能为空" },
				{ code, "123456", "", "确认密码不能为空" }, { code, "123456", "654321", "俩次输入的密码不一致" } };
		for (String[] c : cases) {
			fill(form, c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
			// Each refused case leaves the form open for the next row.
			assertFalse(form.isFinishing());
		}
		// none of them reached the server: the number is still free to register
		fill(form, code, "123456", "123456");
		// The final valid submission succeeds, so none of the refused cases registered the number.
		Shop.until(form::isFinishing);
	}
}

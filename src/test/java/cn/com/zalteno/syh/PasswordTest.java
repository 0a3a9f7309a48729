package cn.com.zalteno.syh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.main.MainActivity;
import cn.com.zalteno.syh.main.R;
import cn.com.zalteno.syh.main.UserCenterChangePassWord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Find the password (Type 2); for the login and pay passwords (Types 0 and 1) the screen asks the server
 * whether the member has one. No code sets the member's mobile, so those two cannot send a code.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	private static UserCenterChangePassWord open(String type) {
		return Robolectric.buildActivity(UserCenterChangePassWord.class, new Intent().putExtra("Type", type)).setup().get();
	}

	private static String text(UserCenterChangePassWord screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** 获取验证码, then the code the SMS brought (or a wrong one) and the new password, 提交. */
	private static void sendCodeAndSubmit(UserCenterChangePassWord screen, String mobile, boolean rightCode, String password)
			throws Exception {
		TextView send = (TextView) screen.findViewById(R.id.tv_usercenter_sendmess);
		send.performClick();
		Shop.until(() -> !send.isClickable());
		String code = Shop.smsCode(mobile);
		((EditText) screen.findViewById(R.id.ed_usercenter_yanzhengma)).setText(rightCode ? code : code + "0");
		((EditText) screen.findViewById(R.id.ed_usercenter_newpass)).setText(password);
		screen.findViewById(R.id.tv_usercenter_sub).performClick();
	}

	private static boolean logsIn(String name, String password) throws Exception {
		return Shop.call("act", "login", "username", name, "password", password).getJSONObject("datas").has("key");
	}

	@Test
	public void findPasswordWhenLoggedOut() throws Exception {
		String mobile = Shop.newMember();
		MyApplication.app.setUser(null);
		UserCenterChangePassWord screen = open("2");
		assertEquals("找回密码", text(screen, R.id.title_place_name));
		((EditText) screen.findViewById(R.id.ed_usercenter_tel)).setText(mobile);
		sendCodeAndSubmit(screen, mobile, false, "654321");
		assertEquals("请正确输入验证码", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		screen = open("2");
		((EditText) screen.findViewById(R.id.ed_usercenter_tel)).setText(mobile);
		sendCodeAndSubmit(screen, mobile, true, "654321");
		Shop.until(screen::isFinishing);
		assertTrue(logsIn(mobile, "654321"));
	}

	@Test
	public void passwordChecksAskAboutTheMemberCentresMember() throws Exception {
		Shop.newMember();
		// the member centre (tab 5) fills the member's ID, which this screen asks the server about
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.home_tab_5).performClick();
		Shop.until(() -> MyApplication.app.getUserBean().getUserId() != null);

		// a new member has no pay password yet
		UserCenterChangePassWord pay = open("1");
		Shop.until(() -> "创建支付密码".equals(text(pay, R.id.title_place_name)));
		// it has a login password: the check leaves the title as it is
		UserCenterChangePassWord login = open("0");
		Dialog checking = ShadowDialog.getLatestDialog();
		Shop.until(() -> !checking.isShowing());
		assertEquals("修改登录密码", text(login, R.id.title_place_name));
	}
}

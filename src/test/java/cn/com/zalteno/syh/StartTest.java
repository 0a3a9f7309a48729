/*
 * The first test writes the database row a login leaves, with a key got from the server, then
 * launches the splash screen. It checks that the member is restored and the main screen is
 * started, then clicks every tab and checks which fragment is the single one not hidden. The
 * second test lowers the installed version so the main screen offers the update dialog, accepts
 * it, runs the started update service and waits until the downloaded file matches the served file
 * byte for byte.
 */
package cn.com.zalteno.syh;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Application;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.dialog.CustomDialog;
import cn.com.zalteno.syh.main.MainActivity;
import cn.com.zalteno.syh.main.MainTabFive;
import cn.com.zalteno.syh.main.MainTabFour;
import cn.com.zalteno.syh.main.MainTabOne;
import cn.com.zalteno.syh.main.MainTabTwo;
import cn.com.zalteno.syh.main.R;
import cn.com.zalteno.syh.main.SplashActivity;
import cn.com.zalteno.syh.service.UpdateService;
import cn.com.zalteno.syh.util.DBHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The launcher restores the member and opens the tabs; a newer version is offered and downloaded. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherRestoresMemberAndTabsSwitch() throws Exception {
		Shop.logIn("test", "123456");
		String key = MyApplication.app.getUserBean().getKey();
		// Clearing the member means the key seen after launch can only come from the database row.
		MyApplication.app.setUser(null);
		// the row a finished login leaves in syh.db
		SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication(), "syh.db", null, 5).getWritableDatabase();
		ContentValues row = new ContentValues();
		row.put("user_name", "test");
		row.put("user_key", key);
		row.put("reg_id", "r1");
		// "_id" is the null-column hack that insert needs if the values were empty.
		db.insert("localuser", "_id", row);
		db.close();

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		assertEquals(key, MyApplication.app.getUserBean().getKey());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, next).setup();
		MainActivity main = screen.get();
		assertEquals(MainTabOne.class, shown(main));
		int[] tabs = { R.id.home_tab_2, R.id.home_tab_3, R.id.home_tab_4, R.id.home_tab_5, R.id.home_tab_1 };
		// Tabs 3 and 4 both expect MainTabFour; the list ends on tab 1, so the loop leaves the
		// home tab shown.
		Class<?>[] fragments = { MainTabTwo.class, MainTabFour.class, MainTabFour.class, MainTabFive.class, MainTabOne.class };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals(fragments[i], shown(main));
		}
		// a tab's fragment sends the member home; after a rotation the home tab is shown alone
		main.findViewById(R.id.home_tab_2).performClick();
		// Called directly, as a tab's fragment would call it, while tab 2 is shown.
		main.transferMsg();
		ShadowLooper.idleMainLooper();
		assertEquals(MainTabOne.class, shown(main));
		// recreate rebuilds the activity, so this checks that restored fragments do not show
		// beside the home tab.
		assertEquals(MainTabOne.class, shown(screen.recreate().get()));
	}

	@Test
	public void newerVersionIsOfferedAndDownloaded() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// this install is older than the server's 1.0
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
		// Waiting for any dialog could catch the home's progress dialog, so the wait checks for
		// the custom dialog's type.
		Shop.until(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog); // not the home's progress dialog
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_positive).performClick();

		Intent update = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
		// Drives the service's lifecycle as the system would: create, then a start command with no
		// flags and start id 1.
		Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1);
		byte[] served = Files.readAllBytes(Paths.get("stubs/server/update.apk"));
		File apk = new File(app.getFilesDir(), MainActivity.downloadDir + "update.apk");
		// The download runs off the main looper, so poll the file's length before comparing
		// contents.
		Shop.until(() -> apk.length() == served.length);
		// Comparing the array strings shows both byte lists in the failure message.
		assertEquals(Arrays.toString(served), Arrays.toString(Files.readAllBytes(apk.toPath())));
	}

	/** The one tab fragment not hidden. */
	private static Class<?> shown(MainActivity main) {
		Class<?> shown = null;
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (!f.isHidden()) {
				// A second unhidden fragment fails the test; if all are hidden the method returns
				// null.
				assertNull("one tab at a time", shown);
				shown = f.getClass();
			}
		}
		return shown;
	}
}

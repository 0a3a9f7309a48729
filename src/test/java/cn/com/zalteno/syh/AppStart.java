package cn.com.zalteno.syh;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.com.zalteno.syh.main.MainActivity;
import cn.com.zalteno.syh.main.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as a phone runs it: the launcher, then the screen it opens, until the home tab has
 * its data from the server. Prints the texts on the screen and writes a picture of it. Run by the
 * README's start command; it is not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		View screen = main.getWindow().getDecorView();
		List<String> texts = texts(screen, new ArrayList<String>());
		// until the server's answer has changed the screen and it has then stayed still for a second
		boolean changed = false;
		for (int i = 0, still = 0; i < 400 && !(changed && still >= 20); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			List<String> now = texts(screen, new ArrayList<String>());
			changed |= !now.equals(texts);
			still = now.equals(texts) ? still + 1 : 0;
			texts = now;
		}
		for (String t : texts) {
			System.out.println(t);
		}
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("build.dir", "target"), "app-start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + png);
	}

	private static List<String> texts(View v, List<String> into) {
		if (v.getVisibility() != View.VISIBLE) {
			return into;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			into.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), into);
			}
		}
		return into;
	}
}

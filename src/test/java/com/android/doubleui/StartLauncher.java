/*
 * Renders both home screens on a 960×540 dp landscape TV configuration using Robolectric's native
 * graphics. Each screen is written as a PNG under target/, and the text of every visible TextView
 * on that page is printed. For each page, the pager switches without animation and the looper
 * advances 5 s so delayed posts and layout settle. The decor view is then drawn into a bitmap of
 * its own size.
 */
package com.android.doubleui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the launcher on a TV-sized screen, as the box's Home key would, saves a picture of each
 * home screen under target/ and prints the words each one shows. Run it with
 * mvn test -Dtest=StartLauncher (see README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {

	@Test
	public void start() throws Exception {
		// No apps are installed and no files are written, so the screens show only what setup
		// alone produces.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.main_viewpager);
		for (int page = 0; page < 2; page++) {
			pager.setCurrentItem(page, false);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			View root = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// The path is relative to the working directory, so FileOutputStream fails if target/
			// does not exist there.
			String file = "target/home_screen_" + (page + 1) + ".png";
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			StringBuilder words = new StringBuilder();
			collect(activity.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.main_viewpager + ":" + page).getView(), words);
			System.out.println("Home screen " + (page + 1) + " (" + file + "):" + words);
		}
	}

	private static void collect(View view, StringBuilder words) {
		// A view that is invisible or gone is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Adds each non-empty text on its own indented line, in depth-first tree order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			words.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), words);
			}
		}
	}
}

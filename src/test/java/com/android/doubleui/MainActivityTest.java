/*
 * Checks that a Home intent resolves first to MainActivity, and that starting it builds a two-page
 * pager holding FirstFragment and then ScondFragment, each with its view tree inflated.
 */
package com.android.doubleui;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;

import com.android.doubleui.fragment.FirstFragment;
import com.android.doubleui.fragment.ScondFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void homeStartsTheLauncherWithBothHomeScreensInThePager() {
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> homes = Launcher.app().getPackageManager().queryIntentActivities(home, 0);
		// Only the first match is checked, so MainActivity must be the top-ranked Home activity.
		assertEquals(MainActivity.class.getName(), homes.get(0).activityInfo.name);

		MainActivity activity = Launcher.start();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.main_viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		assertTrue(Launcher.fragment(activity, 0) instanceof FirstFragment);
		assertTrue(Launcher.fragment(activity, 1) instanceof ScondFragment);
		// Looking up one view on each page shows that both fragments have inflated, since the
		// pager keeps the neighbouring page alive.
		assertNotNull(Launcher.page(activity, 0).findViewById(R.id.down_in_rl_05));
		assertNotNull(Launcher.page(activity, 1).findViewById(R.id.TextView_Marquee));
	}
}

/*
 * Robolectric tests that reach each app screen from its home-screen tile. They check the listed
 * rows, what a tap launches, what the pickers save on Back, the uninstall flow, and closing on the
 * Home and recent apps keys. Apps are installed through Launcher.install and slots are seeded
 * through MyData before a screen opens, because the screens read them while loading. The helpers
 * open a screen with the exact intent the tile sent, wait for its list to be laid out, and then
 * read or tap the rows.
 */
package com.android.doubleui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.doubleui.tool.MyData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {
	private final MyData data = new MyData(Launcher.app());

	/** Opens the screen that a home-screen tile starts, with the intent the tile sends. */
	private static <T extends Activity> T open(int page, int tile, boolean longPress, Class<T> screen) {
		View view = Launcher.page(Launcher.start(), page).findViewById(tile);
		if (longPress) {
			view.performLongClick();
		} else {
			view.performClick();
		}
		Intent intent = Launcher.nextStarted();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Building the screen from the tile's intent carries its extras, such as the picker's
		// group name and slot count, into the screen.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The list's rows once the screen has loaded and laid them out. */
	private static AbsListView rows(Activity screen, int id, final int count) throws Exception {
		final AbsListView list = (AbsListView) screen.findViewById(id);
		// Both counts must match. The adapter can hold the new rows before the list has laid out
		// its children, and labels and tap read the children.
		Launcher.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count
				&& list.getChildCount() == count);
		return list;
	}

	private static List<String> labels(AbsListView list) {
		List<String> labels = new ArrayList<String>();
		for (int n = 0; n < list.getChildCount(); n++) {
			labels.add(((TextView) list.getChildAt(n).findViewById(R.id.App_Label)).getText().toString());
		}
		return labels;
	}

	private static void tap(AbsListView list, int position) {
		// Passes the row's child view and its position as a real item click would, so the screen's
		// item listener runs.
		list.performItemClick(list.getChildAt(position), position, 0);
	}

	@Test
	public void allAppsListsEveryOtherLauncherAppByLabelAndLaunchesIt() throws Exception {
		Launcher.install("org.example.beta", "Beta");
		// Alpha gets a styled label; it must still sort first and read as plain "Alpha".
		Launcher.install("org.example.alpha", Launcher.bold("Alpha"));
		Launcher.install("com.android.gallery3d", "Gallery");
		AllAppsActivity screen = open(0, R.id.center_in_rl_04, false, AllAppsActivity.class);
		AbsListView grid = rows(screen, R.id.allapp_grid, 3);
		// Rows are sorted by label, not by install order: Alpha, Beta, Gallery.
		assertEquals(List.of("Alpha", "Beta", "Gallery"), labels(grid));
		tap(grid, 1);
		assertEquals("org.example.beta", Launcher.nextStartedPackage());
		tap(grid, 2);
		// For the gallery row, the test checks the class of the started component rather than only
		// its package.
		assertEquals("com.android.gallery3d.app.Gallery", Launcher.nextStarted().getComponent().getClassName());

		// Back on the screen after an app was installed, a tap before the reload lands opens the app shown.
		Launcher.install("org.example.aardvark", "Aardvark");
		screen.onPause();
		screen.onResume();
		// Polls up to 500 times at 20 ms, about 10 s, until the screen's browseAppAdapter field is
		// no longer the adapter the grid shows. That means the reload has built its new adapter.
		for (int n = 0; n < 500 && ReflectionHelpers.getField(screen, "browseAppAdapter") == grid.getAdapter(); n++) {
			Thread.sleep(20);
		}
		// After the reload, Beta would sit at position 2 (Aardvark, Alpha, Beta, Gallery). A tap
		// goes by the rows still shown, so position 2 opens the gallery.
		tap(grid, 2);
		assertEquals("com.android.gallery3d", Launcher.nextStartedPackage());
	}

	@Test
	public void favouritesShowTheSavedAppsInSavedOrderThenTheAddTile() throws Exception {
		Launcher.install("org.example.alpha", "Alpha");
		Launcher.install("org.example.beta", "Beta");
		data.set_app_data(data.first_favoritos_apps_data, data.first_favoritos_apps_item + 0, "org.example.beta");
		data.set_app_data(data.first_favoritos_apps_data, data.first_favoritos_apps_item + 1, "org.example.alpha");
		FavoritosActivity screen = open(0, R.id.center_in_rl_05, false, FavoritosActivity.class);
		AbsListView grid = rows(screen, R.id.favoritos_grid, 3);
		// The saved slot order wins over label order. The last row, with an empty label, is the
		// add tile, so there are 2 saved apps plus 1 tile.
		assertEquals(List.of("Beta", "Alpha", ""), labels(grid));
		tap(grid, 0);
		assertEquals("org.example.beta", Launcher.nextStartedPackage());
		// The add tile opens the first picker with the favourites group as current_data.
		tap(grid, 2);
		Intent picker = Launcher.nextStarted();
		assertEquals(AddAppFirstActivity.class.getName(), picker.getComponent().getClassName());
		assertEquals(data.first_favoritos_apps_data, picker.getStringExtra(data.current_data));
	}

	private static boolean checked(AbsListView grid, int position) {
		return ((CheckBox) grid.getChildAt(position).findViewById(R.id.check_img)).isChecked();
	}

	@Test
	public void firstPickerTogglesRefusesAPickPastTheSlotsAndSavesInPickOrderOnBack() throws Exception {
		for (int n = 1; n <= 6; n++) {
			// App 4 gets a styled label.
			Launcher.install("org.example.app" + n, n == 4 ? Launcher.bold("App 4") : "App " + n);
		}
		String[] saved = { "org.example.app3", "org.example.app1", "org.example.app5", "org.example.app2" };
		for (int n = 0; n < saved.length; n++) {
			// Fills four of the group's five slots, in an order unlike the label order.
			data.set_app_data(data.first_down_apps_data, data.first_down_apps_item + n, saved[n]);
		}
		AddAppFirstActivity screen = open(0, R.id.down_in_rl_05, true, AddAppFirstActivity.class);
		AbsListView grid = rows(screen, R.id.add_grid, 6);
		// Rows are sorted App 1 to App 6, so the saved app1, app2, app3 and app5 sit at positions
		// 0, 1, 2 and 4.
		assertTrue(checked(grid, 0) && checked(grid, 1) && checked(grid, 2) && checked(grid, 4));
		assertFalse(checked(grid, 3) || checked(grid, 5));

		tap(grid, 5);
		// Picking App 6 fills the fifth and last slot.
		assertTrue(checked(grid, 5));
		tap(grid, 3);
		// A sixth pick is refused: the box stays unchecked and the no-space toast shows.
		assertFalse(checked(grid, 3));
		assertEquals(screen.getString(R.string.bar_no_space), ShadowToast.getTextOfLatestToast());
		tap(grid, 0);
		// Unchecking an app frees a slot again.
		assertFalse(checked(grid, 0));

		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Launcher.idle(10);
		// Back keeps the remaining apps in their old slot order with app1 removed, then adds the
		// new pick and clears the spare slot to "". Example: app3, app1, app5, app2, minus app1,
		// plus app6, gives app3, app5, app2, app6, "".
		String[] expected = { "org.example.app3", "org.example.app5", "org.example.app2", "org.example.app6", "" };
		for (int n = 0; n < expected.length; n++) {
			assertEquals(expected[n], data.get_app_data(data.first_down_apps_data, data.first_down_apps_item + n));
		}
	}

	@Test
	public void secondPickerHidesThePresetsAndSavesTheFavourites() throws Exception {
		Launcher.install(data.Second_Pre_PackageName[0], "Preset");
		Launcher.install("com.startv", "Star TV");
		Launcher.install("com.starvod", "Star VOD");
		Launcher.install("org.example.alpha", Launcher.bold("Alpha"));
		AddAppSecondActivity screen = open(1, R.id.center_in_rl_03, false, AddAppSecondActivity.class);
		AbsListView grid = rows(screen, R.id.add_grid, 1);
		// Of the four installed apps, only Alpha is offered; the preset package, com.startv and
		// com.starvod are left out.
		assertEquals(List.of("Alpha"), labels(grid));
		tap(grid, 0);
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Launcher.idle(10);
		// The tapped app lands in slot 0 of the second screen's favourites.
		assertEquals("org.example.alpha", data.get_app_data(data.second_favoritos_apps_data, data.second_favoritos_apps_item + 0));
	}

	@Test
	public void uninstallListAsksThenRequestsTheUninstallAndRebuildsOnPackageRemoved() throws Exception {
		Launcher.install("org.example.alpha", Launcher.bold("Alpha"));
		Launcher.install("org.example.beta", "Beta");
		// FLAG_SYSTEM marks an app that the uninstall list leaves out, so only two rows appear.
		Launcher.install("org.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
		DelAppActivity screen = open(1, R.id.down_in_rl_07, false, DelAppActivity.class);
		AbsListView list = rows(screen, R.id.delapp_grid, 2);
		assertEquals(List.of("Alpha", "Beta"), labels(list));

		// Tapping del_layout on row 1 (Beta) first shows a confirmation dialog. Its positive
		// button then sends the uninstall broadcast with the package in the "package" extra.
		list.getChildAt(1).findViewById(R.id.del_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		List<Intent> sent = shadowOf(Launcher.app()).getBroadcastIntents();
		Intent uninstall = sent.get(sent.size() - 1);
		assertEquals("com.yichi.uninstall", uninstall.getAction());
		assertEquals("org.example.beta", uninstall.getStringExtra("package"));

		// Removes both the app's activity and its package so a rebuilt query no longer finds Beta.
		// The PACKAGE_REMOVED broadcast then tells the screen to rebuild.
		shadowOf(Launcher.app().getPackageManager()).removeActivity(
				new ComponentName("org.example.beta", "org.example.beta.Main"));
		shadowOf(Launcher.app().getPackageManager()).removePackage("org.example.beta");
		screen.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.beta")));
		rows(screen, R.id.delapp_grid, 1);
		assertEquals(List.of("Alpha"), labels(list));
	}

	@Test
	public void homeAndRecentAppsKeysCloseTheAppScreens() {
		Class<?>[] screens = { AllAppsActivity.class, FavoritosActivity.class, AddAppFirstActivity.class,
				AddAppSecondActivity.class, DelAppActivity.class };
		for (int n = 0; n < screens.length; n++) {
			@SuppressWarnings("unchecked")
			ActivityController<Activity> controller = Robolectric.buildActivity((Class<Activity>) screens[n]).setup();
			// Runs the screen through pause and resume once more before any key broadcast is sent.
			Activity screen = controller.pause().resume().get();
			Intent key = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			// A reason other than the two keys must leave the screen open.
			screen.sendBroadcast(key.putExtra("reason", "dream"));
			Launcher.idle(10);
			assertFalse(screen.isFinishing());
			// Replaces the reason on the same intent. Even-indexed screens get the Home key and
			// odd ones the recent apps key, so both reasons are covered.
			screen.sendBroadcast(key.putExtra("reason", n % 2 == 0 ? "homekey" : "recentapps"));
			Launcher.idle(10);
			assertTrue(screens[n].getSimpleName(), screen.isFinishing());
			controller.pause().stop().destroy();
			// After destroy, no receiver for ACTION_CLOSE_SYSTEM_DIALOGS may remain, so each
			// screen must unregister its watcher.
			assertFalse(screens[n].getSimpleName(), shadowOf(Launcher.app()).hasReceiverForIntent(key));
		}
	}
}

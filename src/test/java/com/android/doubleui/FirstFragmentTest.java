/*
 * Robolectric tests of the first home page: the title bar clock, the network and USB icons, what
 * each tile opens, the bottom slots, focus zoom and the vendor logo update. The logo tests run a
 * local server whose URL goes into the persist.sys.first_url property, and keep the last vendor
 * version in ACache under "first.vendor.logo". A logo is downloaded only when the server's vendor
 * is newer than the cached one.
 */
package com.android.doubleui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.doubleui.tool.ACache;
import com.android.doubleui.tool.MyData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstFragmentTest {
	/**
	 * Folder on external storage, relative to its root, that holds downloaded and stored logos.
	 */
	private static final String LOGO_DIR = "doubleui/info1/logo/";
	private final MyData data = new MyData(Launcher.app());

	@Before
	public void mountStorage() {
		// External storage must be mounted for a logo to be saved and read.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void titleBarShowsTimeDateAndWeekdayAndFollowsTheClockSettingOnTimeTick() {
		MainActivity activity = Launcher.start();
		View page = Launcher.page(activity, 0);
		Date now = new Date();
		assertEquals(new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(now), Launcher.text(page, R.id.title_date));
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		String[] week = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so it indexes the array at day - 1.
		assertEquals(week[day - 1], Launcher.text(page, R.id.title_week));
		// With no clock setting, the page uses 12-hour time, 01 to 12, and shows the AM/PM label.
		assertTrue(Launcher.text(page, R.id.title_time_hour).matches("(0\\d|1[0-2]):\\d\\d"));
		assertEquals(View.VISIBLE, page.findViewById(R.id.title_am_pm).getVisibility());

		Settings.System.putString(activity.getContentResolver(), Settings.System.TIME_12_24, "24");
		// The page rereads the 12/24 setting on a time tick, so the new setting shows after this
		// broadcast.
		activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		Launcher.idle(10);
		assertEquals(new SimpleDateFormat("HH:mm", Locale.US).format(new Date()), Launcher.text(page, R.id.title_time_hour));
		assertEquals(View.GONE, page.findViewById(R.id.title_am_pm).getVisibility());
	}

	private static void connectivity(MainActivity activity, int type, boolean connected) {
		// Builds a NetworkInfo of the given type with subtype 0, marked available and connected
		// only when asked. It is sent as the EXTRA_NETWORK_INFO of CONNECTIVITY_ACTION.
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
		Launcher.idle(10);
	}

	@Test
	public void statusIconsFollowNetworkAndUsbBroadcasts() {
		MainActivity activity = Launcher.start();
		View page = Launcher.page(activity, 0);
		View ethernet = page.findViewById(R.id.home_networkstate);
		ImageView wifi = (ImageView) page.findViewById(R.id.home_wifi);

		// A wired connection shows the ethernet icon and hides the Wi-Fi icon.
		connectivity(activity, ConnectivityManager.TYPE_ETHERNET, true);
		assertEquals(View.VISIBLE, ethernet.getVisibility());
		assertEquals(View.GONE, wifi.getVisibility());

		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setBSSID("00:11:22:33:44:55");
		// Sets the RSSI so the page has a signal strength from which to choose the Wi-Fi image.
		shadowOf(wifiInfo).setRssi(-50);
		shadowOf((WifiManager) activity.getSystemService(android.content.Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
		connectivity(activity, ConnectivityManager.TYPE_WIFI, true);
		assertEquals(View.GONE, ethernet.getVisibility());
		assertEquals(View.VISIBLE, wifi.getVisibility());
		assertNotNull(wifi.getDrawable());

		// A lost connection hides both icons.
		connectivity(activity, ConnectivityManager.TYPE_WIFI, false);
		assertEquals(View.GONE, ethernet.getVisibility());
		assertEquals(View.GONE, wifi.getVisibility());

		View usb = page.findViewById(R.id.home_usb);
		// Mounting /mnt/usbhost shows the USB icon, and unmounting it hides the icon again.
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///mnt/usbhost")));
		Launcher.idle(10);
		assertEquals(View.VISIBLE, usb.getVisibility());
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///mnt/usbhost")));
		Launcher.idle(10);
		assertEquals(View.GONE, usb.getVisibility());
	}

	@Test
	public void presetTilesLaunchTheirAppsOrSayTheAppIsMissing() throws Exception {
		Launcher.install("com.google.android.youtube.tv", "YouTube");
		MainActivity activity = Launcher.start();
		View page = Launcher.page(activity, 0);
		// The preset tile whose app is installed starts that package.
		page.findViewById(R.id.up_in_rl_01).performClick();
		assertEquals("com.google.android.youtube.tv", Launcher.nextStartedPackage());

		page.findViewById(R.id.center_in_rl_02).performClick();
		// This preset's app is not installed here, so nothing starts and the missing-app toast
		// shows.
		assertNull(Launcher.nextStarted());
		assertEquals(activity.getString(R.string.app_isnot_exists), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void centerTilesOpenSettingsAllAppsAndFavourites() {
		MainActivity activity = Launcher.start();
		View page = Launcher.page(activity, 0);
		page.findViewById(R.id.center_in_rl_03).performClick();
		assertEquals(Settings.ACTION_SETTINGS, Launcher.nextStarted().getAction());
		page.findViewById(R.id.center_in_rl_04).performClick();
		assertEquals(AllAppsActivity.class.getName(), Launcher.nextStarted().getComponent().getClassName());
		page.findViewById(R.id.center_in_rl_05).performClick();
		assertEquals(FavoritosActivity.class.getName(), Launcher.nextStarted().getComponent().getClassName());
	}

	@Test
	public void bottomSlotsShowAddOrTheSavedAppAndLongPressOpensThePicker() throws Exception {
		Launcher.install("org.example.player", "Player");
		ActivityController<MainActivity> controller = Launcher.launch();
		View page = Launcher.page(controller.get(), 0);
		// Slot 3 is item+2. While it is empty, its label panel is hidden and a click opens the
		// first picker for the five bottom slots.
		assertEquals(View.GONE, page.findViewById(R.id.down_inset_ll_right_03).getVisibility());
		page.findViewById(R.id.down_in_rl_03).performClick();
		Intent picker = Launcher.nextStarted();
		assertEquals(AddAppFirstActivity.class.getName(), picker.getComponent().getClassName());
		assertEquals(data.first_down_apps_data, picker.getStringExtra(data.current_data));
		assertEquals(5, picker.getIntExtra(data.current_length, 0));

		data.set_app_data(data.first_down_apps_data, data.first_down_apps_item + 2, "org.example.player");
		controller.pause().resume();
		// Resuming makes the page reread the slots, and idle gives it time to show the saved app.
		Launcher.idle(1100);
		assertEquals(View.VISIBLE, page.findViewById(R.id.down_inset_ll_right_03).getVisibility());
		assertEquals("Player", Launcher.text(page, R.id.down_inset_TextView_03));
		page.findViewById(R.id.down_in_rl_03).performClick();
		assertEquals("org.example.player", Launcher.nextStartedPackage());

		// A long press opens the picker even on a filled slot, so the slot's app can be changed.
		page.findViewById(R.id.down_in_rl_03).performLongClick();
		assertEquals(AddAppFirstActivity.class.getName(), Launcher.nextStarted().getComponent().getClassName());
	}

	/**
	 * Runs on a landscape television configuration so the page is laid out for key focus.
	 */
	@Test
	@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
	public void focusZoomsTheTileAndSelectsTheFocusedSlotName() {
		MainActivity activity = Launcher.start();
		View page = Launcher.page(activity, 0);
		// Hands every focusable tile of the page to Launcher.focusKeepsEveryTileInPlace.
		Launcher.focusKeepsEveryTileInPlace(page, R.id.up_in_rl_01, R.id.up_in_rl_02, R.id.up_in_rl_03,
				R.id.center_in_rl_01, R.id.center_in_rl_02, R.id.center_in_rl_03, R.id.center_in_rl_04,
				R.id.center_in_rl_05, R.id.down_in_rl_01, R.id.down_in_rl_02, R.id.down_in_rl_03,
				R.id.down_in_rl_04, R.id.down_in_rl_05);
		View slot = page.findViewById(R.id.down_in_rl_02);
		slot.requestFocus();
		assertNotNull(slot.getAnimation());
		// The focused bottom slot's text view is selected, which is what lets a marquee label
		// scroll; the other slots' text views are not.
		assertTrue(page.findViewById(R.id.down_inset_TextView_02).isSelected());
		assertFalse(page.findViewById(R.id.down_inset_TextView_01).isSelected());

		View center = page.findViewById(R.id.center_in_rl_01);
		center.requestFocus();
		assertNotNull(center.getAnimation());
		// Moving focus to a center tile zooms that tile and deselects the bottom slot's name.
		assertFalse(page.findViewById(R.id.down_inset_TextView_02).isSelected());
	}

	private Launcher.Server server(int status, String vendor) throws Exception {
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		Launcher.Server server = new Launcher.Server(status, files);
		// The media XML names the vendor version and a logo URL on the same server.
		files.put("/media.xml", ("<infos><info><logo_vendor>" + vendor + "</logo_vendor><logo_url>"
				+ server.url("/new_logo.png") + "</logo_url></info></infos>").getBytes("UTF-8"));
		files.put("/new_logo.png", Launcher.png(0xFF0000));
		// The page reads the XML address from this system property.
		ShadowSystemProperties.override("persist.sys.first_url", server.url("/media.xml"));
		return server;
	}

	@Test
	public void aNewerLogoVendorDownloadsAndShowsTheLogo() throws Exception {
		// The cached vendor 2 is older than the server's 3, so the logo is fetched.
		ACache.get(Launcher.app()).put("first.vendor.logo", "2");
		Launcher.Server server = server(200, "3");
		try {
			MainActivity activity = Launcher.start();
			// idle gives the page's startup work time to run before the polling below.
			Launcher.idle(3000);
			final View logo = Launcher.page(activity, 0).findViewById(R.id.first_title_logo);
			Launcher.waitFor(() -> logo.getBackground() instanceof BitmapDrawable);
			// The downloaded file keeps the name from its URL under LOGO_DIR, and the cache now
			// holds the new vendor.
			assertTrue(new File(Environment.getExternalStorageDirectory(), LOGO_DIR + "new_logo.png").exists());
			assertEquals("3", ACache.get(Launcher.app()).getAsString("first.vendor.logo"));
		} finally {
			// Stops the server even when an assertion fails.
			server.http.stop(0);
		}
	}

	@Test
	public void aLogoVendorThatIsNotNewerShowsTheStoredLogo() throws Exception {
		// The cached 3 equals the server's 3, so the page shows the image already in LOGO_DIR and
		// fetches no new logo.
		ACache.get(Launcher.app()).put("first.vendor.logo", "3");
		Launcher.external(LOGO_DIR + "stored.png", Launcher.png(0x00FF00));
		Launcher.Server server = server(200, "3");
		try {
			MainActivity activity = Launcher.start();
			Launcher.idle(3000);
			final ImageView logo = (ImageView) Launcher.page(activity, 0).findViewById(R.id.first_title_logo);
			Launcher.waitFor(() -> logo.getDrawable() != null);
			// Only the XML was requested.
			assertFalse(server.hits.contains("/new_logo.png"));
		} finally {
			server.http.stop(0);
		}
	}

	@Test
	public void aServerAnsweringOtherThan200ChangesNothing() throws Exception {
		Launcher.Server server = server(500, "3");
		try {
			MainActivity activity = Launcher.start();
			Launcher.idle(3000);
			// Waits for the XML request, then gives any follow-up work a moment to run.
			Launcher.waitFor(() -> server.hits.contains("/media.xml"));
			Thread.sleep(200);
			Launcher.idle(100);
			// A non-200 answer leaves no vendor in the cache, sets no logo and makes no logo
			// request.
			assertNull(ACache.get(Launcher.app()).getAsString("first.vendor.logo"));
			assertNull(Launcher.page(activity, 0).findViewById(R.id.first_title_logo).getBackground());
			assertEquals(1, server.hits.size());
		} finally {
			server.http.stop(0);
		}
	}
}

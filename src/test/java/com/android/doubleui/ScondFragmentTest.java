/*
 * Drives the second home screen through MainActivity. It covers the title bar and the app rows
 * filled from installed apps and MyData slots, and clicks on tiles that start apps, the picker or
 * tool activities. It also covers the reboot dialog, the rule that focus never moves a tile, and
 * the media area. The media area fetches an XML description from a loopback server, then plays
 * downloaded videos, shows a photo slideshow, or falls back to files stored on external storage.
 * Tests install apps and write files before starting the activity, and point the
 * persist.sys.second_url property at a Launcher.Server. The helpers surface, playing and video
 * share the SurfaceView, the fragment's mediaPlayer field and the media registered with
 * ShadowMediaPlayer.
 */
package com.android.doubleui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScondFragmentTest {
	/**
	 * Folder under external storage where media is kept, with video/, photo/ and logo/ below it.
	 * Stored files are written here and downloads are checked here.
	 */
	private static final String INFO2 = "doubleui/info2/";
	/**
	 * Built on the same application the activity runs in, so slots set here are visible to it.
	 */
	private final MyData data = new MyData(Launcher.app());

	@Before
	public void mountStorage() {
		// Runs before each test so that reads and writes by the activity and by Launcher.external
		// see mounted storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static List<Intent> broadcasts(String action) {
		// Keeps only the intents with the given action, in the order they were sent.
		List<Intent> sent = shadowOf(Launcher.app()).getBroadcastIntents();
		sent.removeIf(intent -> !action.equals(intent.getAction()));
		return sent;
	}

	@Test
	public void titleBarAndTheInstallCompleteBroadcastRefreshTheAppRows() throws Exception {
		Launcher.install("org.example.player", "Player");
		MainActivity activity = Launcher.start();
		View page = Launcher.page(activity, 1);
		assertFalse(Launcher.text(page, R.id.title_date).isEmpty());
		assertFalse(Launcher.text(page, R.id.title_week).isEmpty());
		// The tile starts empty because no app is stored in its slot yet.
		assertEquals("", Launcher.text(page, R.id.center_inset_textview_04));

		// The favourite slots run from second_favoritos_apps_item + 0 to + 4 and map to centre
		// tiles 03 to 07, so + 1 is tile 04.
		data.set_app_data(data.second_favoritos_apps_data, data.second_favoritos_apps_item + 1, "org.example.player");
		// The 1100 ms idle lets the receiver and any refresh it posts run before the label is read
		// again.
		activity.sendBroadcast(new Intent("com.yichi.install.complete"));
		Launcher.idle(1100);
		assertEquals("Player", Launcher.text(page, R.id.center_inset_textview_04));
	}

	@Test
	public void presetTilesLaunchTheirApps() throws Exception {
		Launcher.install("com.startv", "Star TV");
		Launcher.install(data.Second_Pre_PackageName[0], "Preset");
		MainActivity activity = Launcher.start();
		View page = Launcher.page(activity, 1);
		assertEquals(activity.getString(R.string.second_center_text1), Launcher.text(page, R.id.center_inset_textview_01));
		page.findViewById(R.id.up_in_rl_01).performClick();
		assertEquals("com.startv", Launcher.nextStartedPackage());
		page.findViewById(R.id.center_in_rl_01).performClick();
		assertEquals(data.Second_Pre_PackageName[0], Launcher.nextStartedPackage());
		page.findViewById(R.id.center_in_rl_02).performClick();
		// Tile 02's preset package is not installed, so the click starts nothing and a toast
		// reports it instead.
		assertNull(Launcher.nextStarted());
		assertEquals(activity.getString(R.string.app_isnot_exists), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void favouriteSlotsOpenThePickerWhenEmptyAndLaunchWhenFilled() throws Exception {
		Launcher.install("org.example.player", "Player");
		data.set_app_data(data.second_favoritos_apps_data, data.second_favoritos_apps_item + 4, "org.example.player");
		MainActivity activity = Launcher.start();
		View page = Launcher.page(activity, 1);
		assertEquals("Player", Launcher.text(page, R.id.center_inset_textview_07));
		page.findViewById(R.id.center_in_rl_07).performClick();
		assertEquals("org.example.player", Launcher.nextStartedPackage());

		page.findViewById(R.id.center_in_rl_03).performClick();
		Intent picker = Launcher.nextStarted();
		assertEquals(AddAppSecondActivity.class.getName(), picker.getComponent().getClassName());
		assertEquals(data.second_favoritos_apps_data, picker.getStringExtra(data.current_data));
		// 5 is the number of favourite slots, tiles 03 to 07.
		assertEquals(5, picker.getIntExtra(data.current_length, 0));
		// A long click opens the picker even on a slot that already holds an app.
		page.findViewById(R.id.center_in_rl_07).performLongClick();
		assertEquals(AddAppSecondActivity.class.getName(), Launcher.nextStarted().getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
	public void bottomRowOpensItsToolsAndRebootAsksFirst() throws Exception {
		Launcher.install("com.softwinner.TvdFileManager", "Files");
		Launcher.install("com.android.settings", "Settings");
		Launcher.install("com.yunos.tv.defensor", "Defensor");
		MainActivity activity = Launcher.start();
		View page = Launcher.page(activity, 1);
		// null marks the tile that opens an activity in the launcher's own package rather than in
		// an installed app.
		String[] packages = { "com.softwinner.TvdFileManager", null, "com.android.settings", "com.yunos.tv.defensor" };
		int[] tiles = { R.id.down_in_rl_02, R.id.down_in_rl_03, R.id.down_in_rl_04, R.id.down_in_rl_05 };
		for (int n = 0; n < tiles.length; n++) {
			page.findViewById(tiles[n]).performClick();
			Intent started = Launcher.nextStarted();
			assertEquals(packages[n] == null ? activity.getPackageName() : packages[n], started.getComponent().getPackageName());
		}
		page.findViewById(R.id.down_in_rl_07).performClick();
		assertEquals(DelAppActivity.class.getName(), Launcher.nextStarted().getComponent().getClassName());
		page.findViewById(R.id.down_in_rl_08).performClick();
		assertEquals(DevInfoActivity.class.getName(), Launcher.nextStarted().getComponent().getClassName());

		// The first click is cancelled, and no reboot broadcast may follow. A second click opens a
		// new dialog, whose message is checked before it is confirmed.
		page.findViewById(R.id.down_in_rl_06).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		assertTrue(broadcasts("com.yichi.reboot").isEmpty());
		page.findViewById(R.id.down_in_rl_06).performClick();
		assertEquals(activity.getString(R.string.second_reboot_text_message),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals(1, broadcasts("com.yichi.reboot").size());
		// Confirming sends exactly one reboot broadcast and closes the dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Every tile in all three rows is focused in turn, and none of them may change its
		// position.
		Launcher.focusKeepsEveryTileInPlace(page, R.id.up_in_rl_01, R.id.up_in_rl_02, R.id.up_in_rl_03,
				R.id.center_in_rl_01, R.id.center_in_rl_02, R.id.center_in_rl_03, R.id.center_in_rl_04,
				R.id.center_in_rl_05, R.id.center_in_rl_06, R.id.center_in_rl_07, R.id.down_in_rl_02,
				R.id.down_in_rl_03, R.id.down_in_rl_04, R.id.down_in_rl_05, R.id.down_in_rl_06,
				R.id.down_in_rl_07, R.id.down_in_rl_08);
		// Tile 04 of the bottom row owns title view 03. Once focused, that title shows its text
		// below the first child of the same parent, while tile 02's title view 01 stays empty.
		page.findViewById(R.id.down_in_rl_04).requestFocus();
		assertEquals(activity.getString(R.string.second_down_text3), Launcher.text(page, R.id.down_textview_03));
		View title = page.findViewById(R.id.down_textview_03);
		assertTrue(((ViewGroup) title.getParent()).getChildAt(0).getBottom() <= title.getTop());
		assertEquals("", Launcher.text(page, R.id.down_textview_01));
	}

	private static SurfaceView surface(MainActivity activity) {
		// Robolectric creates no real surface, so surfaceCreated is called by hand on every
		// callback registered on the fake holder. Call it after start, once the fragment has
		// registered its callback.
		SurfaceView view = (SurfaceView) Launcher.page(activity, 1).findViewById(R.id.up_inset_rl_03);
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(view.getHolder());
		}
		return view;
	}

	private static String playing(MainActivity activity) {
		Fragment second = Launcher.fragment(activity, 1);
		// Reads the fragment's private field by its name, mediaPlayer, so renaming that field
		// breaks this helper. It returns the data source only while the player is playing,
		// otherwise null.
		MediaPlayer player = ReflectionHelpers.getField(second, "mediaPlayer");
		return player != null && player.isPlaying() ? shadowOf(player).getDataSource().toString() : null;
	}

	private static String video(String name) {
		String path = new File(Environment.getExternalStorageDirectory(), INFO2 + "video/" + name).getPath();
		// ShadowMediaPlayer rejects data sources it does not know, so each path the fragment may
		// play is registered first, with a duration of 1000 ms and a preparation delay of 0.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Returns the same string form that playing returns, so the two can be compared with
		// equals.
		return DataSource.toDataSource(path).toString();
	}

	private Launcher.Server server(String info) throws Exception {
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		Launcher.Server server = new Launcher.Server(200, files);
		files.put("/media.xml", ("<infos><info>" + info.replace("URL/", server.url("/")) + "</info></infos>").getBytes("UTF-8"));
		for (String name : new String[] { "/a.mp4", "/b.mp4" }) {
			files.put(name, new byte[] { 1, 2, 3 });
		}
		files.put("/p1.png", Launcher.png(0xFF0000));
		files.put("/p2.png", Launcher.png(0x0000FF));
		files.put("/logo.png", Launcher.png(0x00FF00));
		// Set last, so every file is in the map before the activity can learn the address.
		ShadowSystemProperties.override("persist.sys.second_url", server.url("/media.xml"));
		return server;
	}

	@Test
	public void newerVendorsDownloadVideosThatPlayInTurnTheLogoAndTheMarqueeText() throws Exception {
		final String a = video("a.mp4");
		final String b = video("b.mp4");
		Launcher.Server server = server("<text_en>Big sale</text_en><video_vendor>2</video_vendor>"
				+ "<video_url>URL/a.mp4</video_url><video_url>URL/b.mp4</video_url>"
				+ "<logo_vendor>1</logo_vendor><logo_url>URL/logo.png</logo_url>");
		try {
			final MainActivity activity = Launcher.start();
			surface(activity);
			// 3000 ms of looper time runs the delayed start of the fetch. waitFor then gives the
			// background download time to finish.
			Launcher.idle(3000);
			Launcher.waitFor(() -> playing(activity) != null);
			String first = playing(activity);
			// The test accepts either video coming first.
			assertTrue(first.equals(a) || first.equals(b));
			assertEquals("Big sale", Launcher.text(Launcher.page(activity, 1), R.id.TextView_Marquee));
			// The vendor number from the XML is cached after the download. The next test relies on
			// this cached value to skip downloading.
			assertEquals("2", ACache.get(Launcher.app()).getAsString("second.vendor.video"));
			final ImageView logo = (ImageView) Launcher.page(activity, 1).findViewById(R.id.second_title_logo);
			Launcher.waitFor(() -> logo.getDrawable() != null);

			// 1100 ms passes the 1000 ms duration registered in video, so playback completes and
			// the other video starts.
			Launcher.idle(1100);
			assertEquals(first.equals(a) ? b : a, playing(activity));
		} finally {
			// stop(0) closes the server at once, without waiting for open exchanges.
			server.http.stop(0);
		}
	}

	@Test
	public void aVideoVendorThatIsNotNewerPlaysTheStoredVideo() throws Exception {
		// The cached vendor is already 2 and the server also says 2, so no download may happen.
		// The stored video plays and /a.mp4 is never requested.
		ACache.get(Launcher.app()).put("second.vendor.video", "2");
		Launcher.external(INFO2 + "video/stored.mp4", new byte[] { 1 });
		final String stored = video("stored.mp4");
		Launcher.Server server = server("<video_vendor>2</video_vendor><video_url>URL/a.mp4</video_url>");
		try {
			ActivityController<MainActivity> controller = Launcher.launch();
			final MainActivity activity = controller.get();
			surface(activity);
			Launcher.idle(3000);
			Launcher.waitFor(() -> stored.equals(playing(activity)));
			assertFalse(server.hits.contains("/a.mp4"));
			MediaPlayer player = ReflectionHelpers.getField(Launcher.fragment(activity, 1), "mediaPlayer");
			// Tearing the activity down must release its player, leaving it in the END state.
			controller.pause().stop().destroy();
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		} finally {
			server.http.stop(0);
		}
	}

	private static void assertSlideshow(final SurfaceView view, final Drawable placeholder) throws Exception {
		// Waits until the placeholder background is replaced. After 5000 ms more of looper time, a
		// different BitmapDrawable must be showing, meaning the next photo.
		Launcher.waitFor(() -> view.getBackground() != placeholder);
		assertTrue(view.getBackground() instanceof BitmapDrawable);
		Drawable shown = view.getBackground();
		Launcher.idle(5000);
		assertTrue(view.getBackground() instanceof BitmapDrawable);
		assertNotSame(shown, view.getBackground());
	}

	@Test
	public void downloadedPhotosWithoutVideosPlayAsASlideshow() throws Exception {
		Launcher.Server server = server("<photo_vendor>1</photo_vendor>"
				+ "<photo_url>URL/p1.png</photo_url><photo_url>URL/p2.png</photo_url>");
		try {
			MainActivity activity = Launcher.start();
			SurfaceView view = surface(activity);
			Drawable placeholder = view.getBackground();
			Launcher.idle(3000);
			assertSlideshow(view, placeholder);
			// No video is listed, so the player never starts.
			assertNull(playing(activity));
			// Downloaded photos are saved under INFO2 photo/ with their file names.
			assertTrue(new File(Environment.getExternalStorageDirectory(), INFO2 + "photo/p2.png").exists());
		} finally {
			server.http.stop(0);
		}
	}

	@Test
	public void aServerAnsweringOtherThan200ShowsTheStoredPhotos() throws Exception {
		Launcher.external(INFO2 + "photo/p1.png", Launcher.png(0xFF0000));
		Launcher.external(INFO2 + "photo/p2.png", Launcher.png(0x0000FF));
		// The one-byte body makes /media.xml a known path, so the handler answers with the 500
		// given rather than 404.
		Launcher.Server server = new Launcher.Server(500, Map.of("/media.xml", new byte[] { 1 }));
		ShadowSystemProperties.override("persist.sys.second_url", server.url("/media.xml"));
		try {
			SurfaceView view = (SurfaceView) Launcher.page(Launcher.start(), 1).findViewById(R.id.up_inset_rl_03);
			Drawable placeholder = view.getBackground();
			Launcher.idle(3000);
			assertSlideshow(view, placeholder);
		} finally {
			server.http.stop(0);
		}
	}

	@Test
	public void withoutNetworkStoredPhotosAndLogoShow() throws Exception {
		Launcher.external(INFO2 + "photo/p1.png", Launcher.png(0xFF0000));
		Launcher.external(INFO2 + "photo/p2.png", Launcher.png(0x0000FF));
		Launcher.external(INFO2 + "logo/logo.png", Launcher.png(0x00FF00));
		// Clearing the active network makes the device look offline, so only stored files can be
		// shown.
		shadowOf((ConnectivityManager) Launcher.app().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		MainActivity activity = Launcher.start();
		View page = Launcher.page(activity, 1);
		SurfaceView view = (SurfaceView) page.findViewById(R.id.up_inset_rl_03);
		Drawable placeholder = view.getBackground();
		Launcher.idle(4000);
		assertSlideshow(view, placeholder);
		assertNotNull(((ImageView) page.findViewById(R.id.second_title_logo)).getDrawable());
		// With no XML fetched, the marquee shows the stored string resource.
		assertEquals(activity.getString(R.string.Store_TextView_Marquee), Launcher.text(page, R.id.TextView_Marquee));
	}
}

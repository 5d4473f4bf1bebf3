/*
 * Stands in for the device around the launcher. It starts MainActivity through Robolectric and
 * moves the paused main looper's clock forward. It also installs fake launchable apps into the
 * shadow package manager, reads back the activities that were started, writes files under external
 * storage, and serves byte payloads from a loopback HTTP server. Tests install apps and write
 * files before calling start, so they are in place when the activity sets up. Server records each
 * request path in hits, which its handler thread appends to while the test thread reads it.
 */
package com.android.doubleui;

import android.content.ComponentName;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's side for the tests: the launcher started as Home starts it, installed apps, the
 * vendor's content server on the loopback address, and files on external storage.
 */
final class Launcher {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static MainActivity start() {
		return launch().get();
	}

	/**
	 * setup() takes the activity through create, start, resume and visible. The 1100 ms idle then
	 * advances the paused main looper so that tasks posted during setup with a delay of up to that
	 * long have run before the caller inspects any views.
	 */
	static ActivityController<MainActivity> launch() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle(1100);
		return controller;
	}

	/**
	 * The tag follows the android:switcher:<pager id>:<position> form that FragmentPagerAdapter
	 * gives its pages. The result is null if the pager has not yet built that position.
	 */
	static Fragment fragment(MainActivity activity, int page) {
		return activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.main_viewpager + ":" + page);
	}

	static View page(MainActivity activity, int page) {
		// Throws NullPointerException if the fragment is absent, and returns null if its view has
		// not been created.
		return fragment(activity, page).getView();
	}

	static String text(View view, int id) {
		// Throws ClassCastException if the id names a view that is not a TextView, and
		// NullPointerException if no view with that id is in the tree.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The left and top of each tile, as the last layout pass placed them. */
	static String places(View page, int... tiles) {
		// Each tile adds "left,top " with a trailing space, so two tiles at (0,0) and (120,40)
		// give "0,0 120,40 ". Callers only compare the string as a whole.
		StringBuilder places = new StringBuilder();
		for (int tile : tiles) {
			View view = page.findViewById(tile);
			places.append(view.getLeft()).append(',').append(view.getTop()).append(' ');
		}
		return places.toString();
	}

	/** Focuses each tile in turn; after the next layout pass every tile must stand where it stood. */
	static void focusKeepsEveryTileInPlace(View page, int... tiles) {
		// Taken once before any focus change, so every later check compares against the original
		// layout rather than the previous step.
		String before = places(page, tiles);
		for (int tile : tiles) {
			page.findViewById(tile).requestFocus();
			// 100 ms of looper time lets focus callbacks and the layout pass that follows them run
			// before positions are read again.
			idle(100);
			assertEquals(before, places(page, tiles));
		}
	}

	static void idle(long millis) {
		// The paused looper runs posted tasks only when told to. idleFor moves its fake clock
		// forward by the given time and runs every task that falls due up to then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the condition holds, while background threads do their part. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The 10 s limit is measured on the wall clock, not the looper clock, because the awaited
		// work runs on real background threads.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("condition not met in 10 s");
			}
			// idle() runs only the tasks already due and does not move the fake clock, so delayed
			// posts still need idle(millis).
			shadowOf(Looper.getMainLooper()).idle();
			// The real sleep gives background threads time to finish and post their results to the
			// main looper.
			Thread.sleep(20);
		}
	}

	/**
	 * Installs an app with one launcher activity. A styled label comes with the launcher entry, as
	 * the label of its intent filter does.
	 */
	static void install(String pkg, CharSequence label, int flags) throws Exception {
		ApplicationInfo app = new ApplicationInfo();
		app.packageName = pkg;
		app.nonLocalizedLabel = label;
		app.flags = flags;
		ActivityInfo activity = new ActivityInfo();
		activity.packageName = pkg;
		activity.name = pkg + ".Main";
		activity.nonLocalizedLabel = label;
		activity.applicationInfo = app;
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = app;
		shadowOf(app().getPackageManager()).installPackage(info);
		shadowOf(app().getPackageManager()).addOrUpdateActivity(activity);
		// Any CharSequence that is not a String, such as one made by bold, is registered as a
		// ready-made ResolveInfo for the MAIN/LAUNCHER query, carrying the label unchanged. A
		// plain String label goes through an intent filter instead, and the package manager builds
		// the entry itself.
		if (!(label instanceof String)) {
			ResolveInfo entry = new ResolveInfo();
			entry.activityInfo = activity;
			entry.nonLocalizedLabel = label;
			shadowOf(app().getPackageManager()).addResolveInfoForIntent(
					new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER), entry);
			return;
		}
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, activity.name), filter);
	}

	static void install(String pkg, CharSequence label) throws Exception {
		// Flags of 0 leave every ApplicationInfo flag bit clear, so the app is not marked as a
		// system app.
		install(pkg, label, 0);
	}

	static CharSequence bold(String text) {
		SpannableString styled = new SpannableString(text);
		// The bold span runs from 0 to the text's length. The result is not a String, so install
		// takes its ResolveInfo branch.
		styled.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), 0);
		return styled;
	}

	static Intent nextStarted() {
		// Takes the oldest started-activity intent not yet taken, or returns null when none
		// remain, so each call consumes one start.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String nextStartedPackage() {
		// Throws NullPointerException when nothing was started or the intent has no explicit
		// component.
		return nextStarted().getComponent().getPackageName();
	}

	/** A file under external storage, with its folders made. */
	static File external(String path, byte[] data) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		// The result of mkdirs is ignored, so a folder that already exists is fine. An existing
		// file at the path is overwritten.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
		return file;
	}

	static byte[] png(int rgb) throws Exception {
		// Fills an 8×8 image with one 0xRRGGBB colour and encodes it as PNG with ImageIO, so each
		// colour decodes to its own bitmap.
		BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 8; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** The vendor's content server: each path answers with its bytes, "/" with the status given. */
	static final class Server {
		final HttpServer http;
		/**
		 * Holds paths in the order their responses completed. A CopyOnWriteArrayList is used
		 * because the server's thread adds to it while the test thread reads it.
		 */
		final List<String> hits = new CopyOnWriteArrayList<String>();

		Server(final int status, final Map<String, byte[]> files) throws Exception {
			// Port 0 lets the system pick a free port, which url reads back. A backlog of 0 means
			// the system default.
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			http.createContext("/", exchange -> {
				String path = exchange.getRequestURI().getPath();
				byte[] body = files.get(path);
				// A path missing from the map answers 404. /media.xml answers with the status
				// passed to the constructor, and every other known path answers 200. For example,
				// new Server(500, ...) makes /media.xml answer 500 with its body.
				int code = body == null ? 404 : path.equals("/media.xml") ? status : 200;
				if (body == null) {
					body = new byte[0];
				}
				// A length of -1 tells HttpServer that no body follows. This applies to every 404
				// and to any known path whose bytes are empty.
				exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
				// The path is recorded only after the body has been written and the stream closed,
				// so a hit means the response was sent.
				hits.add(path);
			});
			// With no executor set, requests are served on the server's own thread until http.stop
			// is called, which each test does in finally.
			http.start();
		}

		String url(String path) {
			return "http://127.0.0.1:" + http.getAddress().getPort() + path;
		}
	}
}

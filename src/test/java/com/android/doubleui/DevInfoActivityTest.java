/*
 * Opens the device information screen from the second page's down_in_rl_08 tile and checks each
 * row, which the screen prefixes with ": ".
 */
package com.android.doubleui;

import android.os.Build;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DevInfoActivityTest {

	@Test
	public void showsModelReleaseRamTierStorageAndMac() throws Exception {
		// Registers the data directory with 1000 blocks in total, 10 free and 10 available.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 10, 10);
		Launcher.page(Launcher.start(), 1).findViewById(R.id.down_in_rl_08).performClick();
		DevInfoActivity screen = Robolectric.buildActivity(DevInfoActivity.class, Launcher.nextStarted()).setup().get();
		View root = screen.getWindow().getDecorView();
		String mem = Launcher.text(root, R.id.info_mem);
		assertEquals(": " + Build.MODEL, Launcher.text(root, R.id.info_device));
		assertEquals(": " + Build.VERSION.RELEASE, Launcher.text(root, R.id.info_version_release));
		// This machine has several GB, which round up to the next whole GB.
		assertTrue(mem, mem.matches(": ([4-9]|\\d\\d+)GB"));
		// The expected text is 1000 blocks of 4096 bytes, so this row follows the total block
		// count.
		assertEquals(": " + Formatter.formatFileSize(screen, 1000L * 4096), Launcher.text(root, R.id.info_available));
		File mac = new File("/sys/class/net/eth0/address");
		// With no eth0 address file, the row shows the text "null"; otherwise it shows the file's
		// first 17 characters in upper case.
		String expected = mac.exists() ? new String(Files.readAllBytes(mac.toPath())).toUpperCase().substring(0, 17) : "null";
		assertEquals(": " + expected, Launcher.text(root, R.id.info_mac));
	}
}

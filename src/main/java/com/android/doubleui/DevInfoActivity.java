/*
 * Shows device details: model, Android release, total RAM rounded to a tier, total size of the
 * data partition, and the eth0 hardware address. init_view fills each TextView once, at creation,
 * and puts the same colon resource string before every value. The values come from Build,
 * /proc/meminfo, StatFs, and a sysfs file read as text.
 */
package com.android.doubleui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class DevInfoActivity extends Activity {

	private TextView info_device, info_version_release, info_mem,
			info_available, info_mac;
	private Context mContext;
	/**
	 * The kernel memory report; each line holds a name, a number and a kB unit.
	 */
	private String MEM_INFO_PATH = "/proc/meminfo";
	public String MEMTOTAL = "MemTotal";
	public String MEMFREE = "MemFree";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_devinfo);
		mContext = this;
		init_view();
	}

	public void init_view() {

		info_device = (TextView) findViewById(R.id.info_device);
		info_version_release = (TextView) findViewById(R.id.info_version_release);
		info_mem = (TextView) findViewById(R.id.info_mem);
		info_available = (TextView) findViewById(R.id.info_available);
		info_mac = (TextView) findViewById(R.id.info_mac);

		info_device.setText(getResources().getString(R.string.info_colon)
				+ Build.MODEL);
		info_version_release.setText(getResources().getString(
				R.string.info_colon)
				+ Build.VERSION.RELEASE);
		info_mem.setText(getResources().getString(R.string.info_colon)
				+ DramSize());
		info_available.setText(getResources().getString(R.string.info_colon)
				+ getInternalTotalSpace(mContext));
		info_mac.setText(getResources().getString(R.string.info_colon)
				+ getMacAddress());
	}

	@SuppressLint("DefaultLocale")
	public String getMacAddress() {
		String macSerial = null;
		try {
			// The address file holds six two-digit hex groups joined by colons, 17 characters in
			// all; substring keeps those and drops the trailing newline. If reading fails, null is
			// returned.
			macSerial = loadFileAsString("/sys/class/net/eth0/address")
					.toUpperCase().substring(0, 17);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return macSerial;
	}

	public String loadFileAsString(String filePath) throws IOException {
		// Reads the whole file in 1024-char chunks until read returns -1, so a file of any length
		// is accepted.
		StringBuffer fileData = new StringBuffer(1000);
		BufferedReader reader = new BufferedReader(new FileReader(filePath));
		char[] buf = new char[1024];
		int numRead = 0;
		while ((numRead = reader.read(buf)) != -1) {
			String readData = String.valueOf(buf, 0, numRead);
			fileData.append(readData);
		}
		reader.close();
		return fileData.toString();
	}

	/**
	 * 返回内存存储空间
	 * 
	 * @param context
	 */
	public String getInternalTotalSpace(Context context) {
		// 获取内存存储路径
		String ROOT_PATH = Environment.getDataDirectory().getPath();
		System.out.println("root path is " + ROOT_PATH);
		StatFs statFs = new StatFs(ROOT_PATH);
		// 获取block的SIZE
		long blockSize = statFs.getBlockSize();
		// 获取BLOCK数量
		long totalBlocks = statFs.getBlockCount();

		// Total bytes are the block count times the block size, for example 1,000,000 blocks of
		// 4096 bytes give 4,096,000,000 bytes, which Formatter turns into a readable size. This is
		// the partition's full size, not its free space.
		long ROM_LENGTH = totalBlocks * blockSize;
		return Formatter.formatFileSize(context, ROM_LENGTH);
	}

	/**
	 * 总内存大小
	 * 
	 * @param context
	 */
	public String getTotalMemory(Context context, String memtotal) {
		return getMemInfoType(context, memtotal);
	}

	/**
	 * 剩余内存大小
	 * 
	 * @param context
	 */
	public String getMemoryFree(Context context, String memfree) {

		return getMemInfoType(context, memfree);
	}

	/**
	 * Scans /proc/meminfo up to the first line containing type, splits it on whitespace and takes
	 * field 1 as kB. For example, "MemFree: 123456 kB" gives 123456 * 1024 = 126,418,944 bytes
	 * before formatting. Returns null if the file cannot be read.
	 */
	public String getMemInfoType(Context context, String type) {
		try {
			FileReader fileReader = new FileReader(MEM_INFO_PATH);
			BufferedReader bufferedReader = new BufferedReader(fileReader, 4096);
			String str = null;
			while ((str = bufferedReader.readLine()) != null) {
				if (str.contains(type)) {
					break;
				}
			}
			bufferedReader.close();
			// 按照空白区域分隔
			String[] arrayOfString = str.split("\\s+");
			long initial_memory = Long.valueOf(arrayOfString[1]).longValue() * 1024;
			return Formatter.formatFileSize(context, initial_memory);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads only the first /proc/meminfo line and rounds total RAM in MB up to a marketing tier:
	 * from 1024 MB on, up to the next whole GB.
	 */
	private String DramSize() { // 获取RAM大小的代码
		String firstLine = null;
		String DramStr = null;
		int totalRam = 0;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(MEM_INFO_PATH), 8);
			String line;
			if ((line = br.readLine()) != null) {
				firstLine = line;
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// With "MemTotal: 3915776 kB" the text between ':' and the 'k' of kB is 3915776. Integer
		// division by 1024 gives 3824 MB, which reaches the last branch: 3824 / 1024 + 1 = 4, so
		// the result is "4GB".
		int begin = firstLine.indexOf(':');
		int end = firstLine.indexOf('k');
		totalRam = Integer
				.parseInt(firstLine.substring(begin + 1, end).trim()) / 1024;
		// Below 512 MB gives "512MB" and 512 to 1023 gives "1GB"; 1024 to 2047 gives "2GB", and
		// exactly 2048 already gives "3GB".
		if (totalRam < 512) {
			DramStr = "512MB";
		} else if (totalRam < 1024) {
			DramStr = "1GB";
		} else if (totalRam < 2048) {
			DramStr = "2GB";
		} else {
			DramStr = (totalRam / 1024 + 1) + "GB";
		}
		return DramStr;
	}

}

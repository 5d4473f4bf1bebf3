/*
 * Lists the user-installed launcher apps, leaving out this package itself, and asks for
 * confirmation before requesting an uninstall through an ordered broadcast. init_view drives the
 * flow. queryAddAppInfo calls init_data to collect the package names of non-system launcher apps,
 * then keeps only the labelled entries whose package is in that list, and those entries feed the
 * delete adapter. A delete tap stores its row index in position and opens the confirmation dialog,
 * and confirming sends the package name as the "package" extra. While the activity is resumed, a
 * receiver rebuilds the whole list on any package add or remove, and a home key press finishes the
 * activity.
 */
package com.android.doubleui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.doubleui.adapter.DelApplicationInfoAdapter;
import com.android.doubleui.tool.DelAppInfo;
import com.android.doubleui.tool.HomeWatcher;
import com.android.doubleui.view.BackDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DelAppActivity extends Activity implements
		AdapterView.OnItemClickListener, HomeWatcher.OnHomePressedListener {

	private ListView listview = null;
	/**
	 * Index of the row whose delete button was last tapped; init_view clamps it to the last row
	 * and reselects it after each rebuild, so the list stays near where the user was.
	 */
	private int position = 0;
	private List<DelAppInfo> mdellistAppInfo;
	private Context mContext;
	/**
	 * Package names of non-system launcher apps in display-name order; init_data fills it, and a
	 * delete tap reads it with the adapter's row index.
	 */
	private List<String> listAppsName;
	private PackageInfo mPackageInfo;
	private DelAppInfo delappInfo;
	private Intent mIntent;
	private List<ResolveInfo> listAllApps;
	private PackageManager packageManager;
	private HomeWatcher mHomeWatcher;

	private IntentFilter intentFilter;

	private DelApplicationInfoAdapter browseAppAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_del_apps);
		listview = (ListView) findViewById(R.id.delapp_grid);
		mContext = this;
		init_view();
		mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(this);
		mHomeWatcher.startWatch();
	}

	/**
	 * Builds listAppsName from the launcher activities sorted by display name, so it follows the
	 * same order as the list in queryAddAppInfo. A package with several launcher activities is
	 * added once per activity.
	 */
	public void init_data() {
		listAppsName = new ArrayList<String>();
		packageManager = mContext.getPackageManager();

		mIntent = new Intent(Intent.ACTION_MAIN, null);
		mIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		// 通过查询，获得所有ResolveInfo对象.
		listAllApps = packageManager.queryIntentActivities(mIntent, 0);
		// 调用系统排序 ， 根据name排序
		Collections.sort(listAllApps, new ResolveInfo.DisplayNameComparator(
				packageManager));
		// 获取所有已安装程序的包信息

		for (ResolveInfo appInfo : listAllApps) {
			// 获取包名
			String pkgName = appInfo.activityInfo.packageName;
			// If a package cannot be found by this lookup, NameNotFoundException is only logged
			// and that package is left out of the list.
			try {
				mPackageInfo = mContext.getPackageManager().getPackageInfo(
						pkgName, 0);
				// 忽略系统应用
				int filterSystemApps = mPackageInfo.applicationInfo.flags
						& android.content.pm.ApplicationInfo.FLAG_SYSTEM;
				// FLAG_SYSTEM is a single bit, so the masked value is either 0 or the flag, and 0
				// means a user-installed app. This package is also excluded, so it never lists
				// itself for removal.
				if ((filterSystemApps <= 0)
						&& !(pkgName.equals("com.android.doubleui"))) {
					listAppsName.add(pkgName);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();// 找不到该包名
			}
		}
	}

	public void init_view() {
		// A fresh list and adapter are made on every call, including each rebuild started by the
		// package receiver.
		mdellistAppInfo = new ArrayList<DelAppInfo>();
		queryAddAppInfo();
		browseAppAdapter = new DelApplicationInfoAdapter(mContext,
				mdellistAppInfo);
		listview.setAdapter(browseAppAdapter);
		listview.setOnItemClickListener(this);
		// Clamps the remembered row when an uninstall shrinks the list: with 5 rows and position 5
		// it becomes 4. An empty list leaves position unchanged.
		if (mdellistAppInfo.size() > 0 && mdellistAppInfo.size() <= position) {
			position = mdellistAppInfo.size() - 1;
		}

		listview.setSelection(position);
		listview.setItemsCanFocus(true);

		browseAppAdapter
				.setOnItemDeleteClickListener(new DelApplicationInfoAdapter.onItemDeleteListener() {

					@Override
					public void onDeleteClick(int i) {
						position = i;
						// The adapter's row index is used directly on listAppsName; this relies on
						// both lists coming from the same name-sorted query with the same
						// exclusions, so row i and name i refer to the same app.
						Check_Dialog(listAppsName.get(i));
					}
				});

	}

	public void queryAddAppInfo() { // 查询所有应用程序并保存在List中
		PackageManager pm = mContext.getPackageManager(); // 获得PackageManager对象
		// 通过查询，获得所有ResolveInfo对象.
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);

		// init_data has to run before the loop below, because the loop keeps only entries whose
		// package is already in listAppsName; that check is what drops system apps from this list.
		init_data();

		// 调用系统排序 ， 根据name排序
		Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
		if (mdellistAppInfo != null) {
			mdellistAppInfo.clear();
			for (ResolveInfo reInfo : apps) {
				String pkgName = reInfo.activityInfo.packageName; // 获得该应用程序的包名
				if (pkgName.equals("com.android.doubleui")) {
					continue;
				}
				String appLabel = reInfo.loadLabel(pm).toString(); // 获得应用程序的Label
				Drawable icon = reInfo.loadIcon(pm); // 获得应用程序图标
				// 创建一个AppInfo对象，并赋值
				delappInfo = new DelAppInfo();
				delappInfo.setAppLabel(appLabel);
				delappInfo.setPkgName(pkgName);
				delappInfo.setAppIcon(icon);
				if (listAppsName != null) {
					for (String packagename : listAppsName) {
						if (packagename.equals(pkgName)) {
							mdellistAppInfo.add(delappInfo); // 添加至列表中
							break;
						}
					}
				}

			}
		}

	}

	/**
	 * Shows a confirm or cancel dialog; both buttons dismiss it first, and only the positive one
	 * sends the uninstall request for pkgName.
	 */
	private void Check_Dialog(final String pkgName) {
		BackDialog.Builder builder = new BackDialog.Builder(this);
		builder.setTitle(R.string.second_uninstall_text_disclaimer);
		builder.setMessage(mContext.getResources().getString(
				R.string.second_uninstall_text_message));
		builder.setPositiveButton(R.string.second_uninstall_text_sure,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						sendOrderedBroadcasts("com.yichi.uninstall", pkgName);
					}
				});
		builder.setNegativeButton(R.string.second_uninstall_text_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Puts the package name under the "package" key and sends the action as an ordered broadcast
	 * with no required permission; the uninstall itself is left to whichever receiver handles that
	 * action.
	 */
	public void sendOrderedBroadcasts(String action, String packageName) {
		final Intent intent = new Intent();
		final Bundle bundle = new Bundle();
		bundle.putString("package", packageName);
		intent.putExtras(bundle);
		intent.setAction(action);
		sendOrderedBroadcast(intent, null);
	}

	@Override
	protected void onResume() {
		// The receiver is registered on every resume and unregistered in onPause, so the two calls
		// stay paired. Package broadcasts carry a package: data URI, so the filter must declare
		// that scheme to match them.
		intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addDataScheme("package");
		registerReceiver(pack_remove_Receiver, intentFilter);
		super.onResume();
	}
	
	private BroadcastReceiver pack_remove_Receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// Both an install and a removal trigger a full rebuild, so a finished uninstall
			// removes its row without any other callback.
			if (!TextUtils.isEmpty(action)) {
				if (action.equals(Intent.ACTION_PACKAGE_REMOVED)
						|| action.equals(Intent.ACTION_PACKAGE_ADDED)) {
					init_view();
				}
			}
		}
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		if (pack_remove_Receiver != null) {
			unregisterReceiver(pack_remove_Receiver);
		}
	}

	/**
	 * called when "home" key long pressed.
	 */
	@Override
	public void onHomeLongPressed() {
		finish();
	}

	/**
	 * called when "home" key pressed.
	 */

	@Override
	public void onHomePressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Undoes the watcher setup from onCreate: clears the listener, then stops watching.
		mHomeWatcher.setOnHomePressedListener(null);
		mHomeWatcher.stopWatch();
		super.onDestroy();
	}

}

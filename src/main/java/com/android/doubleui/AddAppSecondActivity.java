/*
 * Lets the user choose which launchable apps fill a fixed number of saved slots for the second
 * screen's favorites group, named by a string in the launching intent's extras. A background
 * thread reads the launcher apps and the saved selection. A main-thread handler then attaches the
 * adapter to the grid. Each tap toggles a checkmark and edits the in-memory selection, which
 * cannot grow past the slot count. The selection is written back through MyData only when Back is
 * pressed; Home and long-press Home just finish.
 */
package com.android.doubleui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.android.doubleui.adapter.AddApplicationInfoAdapterSecond;
import com.android.doubleui.tool.AddAppInfo;
import com.android.doubleui.tool.HomeWatcher;
import com.android.doubleui.tool.MyData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddAppSecondActivity extends Activity implements
		HomeWatcher.OnHomePressedListener, AdapterView.OnItemClickListener {
	private Context mContext;
	private GridView listview = null;
	private List<AddAppInfo> maddlistAppInfo = null;
	private AddAppInfo addappInfo;
	private List<String> add_current_packagelist;
	private AddApplicationInfoAdapterSecond browseAppAdapter;
	/**
	 * Loop counter shared by onItemClick and Update_DataRunnable, both of which run on the main
	 * thread.
	 */
	private int i = 0;
	/**
	 * Slot count; it stays 0 unless the extras name the second favorites group, and then every new
	 * pick is refused with the toast.
	 */
	private int length = 0;
	private String current_data;
	private MyData mMyData;
	private HomeWatcher mHomeWatcher;
	private String current_item;
	private boolean flag = false;
	private int current_package_length = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_apps);
		mContext = this;
		mMyData=new MyData(mContext);
		listview = (GridView) this.findViewById(R.id.add_grid);
		init_data();
		new Get_Data_Thread().start();
		mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(this);
		mHomeWatcher.startWatch();
	}

	/**
	 * Only the second favorites group is recognised; any other string leaves current_item null and
	 * length 0. It must run before Get_Data_Thread reads these fields.
	 */
	public void init_data() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			current_data = bundle.getString(mMyData.current_data);
			if (!TextUtils.isEmpty(current_data)) {
				if (current_data.equals(mMyData.second_favoritos_apps_data)) {
					current_item = mMyData.second_favoritos_apps_item;
					length = mMyData.second_favoritos_apps_length;
				}
			}
		}
	}

	@SuppressLint("HandlerLeak")
	Handler UI_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			init_view();
		}
	};

	public void init_view() {
		listview.setAdapter(browseAppAdapter);
		listview.setOnItemClickListener(this);
		listview.setSelector(getResources().getDrawable(R.drawable.apps_focus_bg));
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		// Set when the tapped package is already selected, which lets it be unchecked even with
		// all slots full.
		flag = false;
		String current_pkgname = maddlistAppInfo.get(position).getPkgName();
		current_package_length = add_current_packagelist.size();
		for (i = 0; i < current_package_length; i++) {
			if (current_pkgname.equals(add_current_packagelist.get(i))) {
				flag = true;
				break;
			}
		}
		// With length 3 and three packages selected, an unselected app gets the toast, while one
		// of the three can still be toggled off.
		if (length <= current_package_length && !flag) {
			Toast.makeText(
					mContext,
					mContext.getResources()
							.getString(R.string.bar_no_space), Toast.LENGTH_LONG)
					.show();
		} else {
			// The holder is the adapter's tag on the tapped cell; the toggled state is mirrored by
			// position into the adapter's static isSelected map.
			AddApplicationInfoAdapterSecond.ViewHolder vHolder = (AddApplicationInfoAdapterSecond.ViewHolder) view.getTag();
			vHolder.CheckIcon.toggle();
			AddApplicationInfoAdapterSecond.isSelected.put(position,
					vHolder.CheckIcon.isChecked());
			// An uncheck removes the first matching entry and returns; a check appends, so slot
			// order follows tap order.
			if (!vHolder.CheckIcon.isChecked()) {
				current_package_length = add_current_packagelist.size();
				for (i = 0; i < current_package_length; i++) {
					if (current_pkgname.equals(add_current_packagelist.get(i))) {
						add_current_packagelist.remove(i);
						return;
					}
				}
			} else {
				add_current_packagelist.add(current_pkgname);
			}
		}
	}

	Handler Update_DataHandler = new Handler();
	/**
	 * Empties slots current_item plus 0 through length minus 1, then refills them from the front
	 * with the selected packages, leaving later slots blank. Each key appends the index as text to
	 * current_item.
	 */
	Runnable Update_DataRunnable = new Runnable() {
		@Override
		public void run() {
			for (i = 0; i < length; i++) {
				mMyData.set_app_data(current_data, current_item + i, "");
			}
			for (i = 0; i < add_current_packagelist.size(); i++) {
				// Caps the write at length entries when more packages are selected than there are
				// slots.
				if (length == i) {
					break;
				}
				mMyData.set_app_data(current_data, current_item + i,
						add_current_packagelist.get(i));
			}
		}
	};

	// 获取应用图标
	public Drawable getAppicon(String packname) {

		// Returns null if the package cannot be found.
		Drawable aicon = null;
		try {
			PackageManager pm = mContext.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(packname, 0);
			aicon = info.loadIcon(pm);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return aicon;
	}

	// 根据包名获取应用名
	public String getAppName(String packname) {

		// Returns an empty string if the package cannot be found.
		String aname = "";
		try {
			PackageManager pm = mContext.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(packname, 0);
			aname = info.loadLabel(pm).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return aname;
	}

	public void queryAddAppInfo() {
		// Works with a fresh MyData instance, not the field set in onCreate.
		MyData mMyData=new MyData(mContext);
		PackageManager packageManager = mContext.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> apps = packageManager.queryIntentActivities(
				mainIntent, 0);
		if (add_current_packagelist != null) {
			add_current_packagelist.clear();
		}
		// Reads the saved selection for the group, given the launcher activity count, the data
		// string and the item prefix.
		add_current_packagelist = mMyData.get_add_packagelist(apps.size(),current_data,current_item);
		Collections.sort(apps, new ResolveInfo.DisplayNameComparator(
				packageManager));
		// Filled only when Get_Data_Thread has already created the list; entries follow
		// display-label order and start checked if their package is in the saved selection.
		if (maddlistAppInfo != null) {
			maddlistAppInfo.clear();
			for (ResolveInfo reInfo : apps) {
				String pkgName = reInfo.activityInfo.packageName;
				// Skips this launcher, the first two entries of Second_Pre_PackageName, and two
				// further packages named here, so none of them can be picked.
				if (pkgName.equals("com.android.doubleui")
						|| pkgName
								.equals(mMyData.Second_Pre_PackageName[0])
						|| pkgName.equals(mMyData.Second_Pre_PackageName[1])
						|| pkgName.equals("com.startv")
						|| pkgName.equals("com.starvod")) {
					continue;
				}
				String appLabel = reInfo.loadLabel(packageManager).toString();
				Drawable icon = reInfo.loadIcon(packageManager);
				addappInfo = new AddAppInfo();
				addappInfo.setAppLabel(appLabel);
				addappInfo.setPkgName(pkgName);
				addappInfo.setAppIcon(icon);
				addappInfo.setCheck(false);
				if (add_current_packagelist != null) {
					for (String packagename : add_current_packagelist) {
						if (packagename.equals(pkgName)) {
							addappInfo.setCheck(true);
							break;
						}
					}
				}
				maddlistAppInfo.add(addappInfo);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Posting with a 1 ms delay makes the save run on the main looper after
			// super.onKeyDown has processed Back.
			Update_DataHandler.postDelayed(Update_DataRunnable, 1);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Reverses the listener and startWatch set up in onCreate.
		mHomeWatcher.setOnHomePressedListener(null);
		mHomeWatcher.stopWatch();
		super.onDestroy();
	}

	@Override
	public void onHomePressed() {
		finish();
	}

	@Override
	public void onHomeLongPressed() {
		finish();
	}

	public class Get_Data_Thread extends Thread {
		@Override
		public void run() {
			// On a worker thread it creates the list, fills it, builds the adapter and then asks
			// UI_Handler to attach it.
			maddlistAppInfo = new ArrayList<AddAppInfo>();
			queryAddAppInfo();
			browseAppAdapter = new AddApplicationInfoAdapterSecond(mContext,
					maddlistAppInfo);
			UI_Handler.sendEmptyMessage(0);
		}
	}
}

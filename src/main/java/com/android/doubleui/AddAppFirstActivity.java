/*
 * Lets the user choose which launchable apps fill a fixed number of saved slots for one of two
 * first-screen groups. The group is picked by a string passed in the launching intent's extras.
 * init_data maps that string to a slot key prefix and a slot count. A background thread then loads
 * every launcher app and the saved selection, and a handler gives the finished adapter to the grid
 * on the main thread. Taps toggle checkmarks and edit the in-memory selection, which the slot
 * count bounds. Only the Back key writes the selection back through MyData; Home and long-press
 * Home finish without that write.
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

import com.android.doubleui.adapter.AddApplicationInfoAdapterFirst;
import com.android.doubleui.tool.AddAppInfo;
import com.android.doubleui.tool.HomeWatcher;
import com.android.doubleui.tool.MyData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddAppFirstActivity extends Activity implements
		HomeWatcher.OnHomePressedListener, AdapterView.OnItemClickListener {
	private Context mContext;
	private GridView listview = null;
	private List<AddAppInfo> maddlistAppInfo = null;
	private AddAppInfo addappInfo;
	private List<String> add_current_packagelist;
	private AddApplicationInfoAdapterFirst browseAppAdapter;
	/**
	 * Loop counter shared by onItemClick and Update_DataRunnable; both run on the main thread, so
	 * their uses never overlap.
	 */
	private int i = 0;
	/**
	 * Number of slots in the chosen group; it stays 0 if the extras match neither group, and then
	 * every new pick hits the no-space toast.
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
	 * Resolves current_data to the slot key prefix and slot count; it must run before
	 * Get_Data_Thread starts, because queryAddAppInfo reads both.
	 */
	public void init_data() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			current_data = bundle.getString(mMyData.current_data);
			if (!TextUtils.isEmpty(current_data)) {
				if (current_data.equals(mMyData.first_favoritos_apps_data)) {
					current_item = mMyData.first_favoritos_apps_item;
					length = mMyData.first_favoritos_apps_length;
				} else if (current_data.equals(mMyData.first_down_apps_data)) {
					current_item = mMyData.first_down_apps_item;
					length = mMyData.first_down_apps_length;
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
		// flag becomes true when the tapped package is already selected, so unchecking stays
		// possible even when every slot is taken.
		flag = false;
		String current_pkgname = maddlistAppInfo.get(position).getPkgName();
		current_package_length = add_current_packagelist.size();
		for (i = 0; i < current_package_length; i++) {
			if (current_pkgname.equals(add_current_packagelist.get(i))) {
				flag = true;
				break;
			}
		}
		// With length 4 and four packages selected, tapping an unselected app shows the toast and
		// changes nothing. Tapping one of the four falls through and toggles it off.
		if (length <= current_package_length && !flag) {
			Toast.makeText(
					mContext,
					mContext.getResources()
							.getString(R.string.bar_no_space), Toast.LENGTH_LONG)
					.show();
		} else {
			// The holder is the tag the adapter set on the tapped cell; the new check state is
			// also stored by position in the adapter's static isSelected map.
			AddApplicationInfoAdapterFirst.ViewHolder vHolder = (AddApplicationInfoAdapterFirst.ViewHolder) view.getTag();
			vHolder.CheckIcon.toggle();
			AddApplicationInfoAdapterFirst.isSelected.put(position,
					vHolder.CheckIcon.isChecked());
			// Unchecking removes the first matching entry and returns; checking appends the
			// package, so list order follows tap order.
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
	 * Blanks every slot key from current_item plus 0 up to length minus 1, then writes the
	 * selected packages into the lowest slots in list order, so slots past the selection end up
	 * empty. Each key is current_item with the index appended as text.
	 */
	Runnable Update_DataRunnable = new Runnable() {
		@Override
		public void run() {
			for (i = 0; i < length; i++) {
				mMyData.set_app_data(current_data, current_item + i, "");
			}
			for (i = 0; i < add_current_packagelist.size(); i++) {
				// Stops after length entries, so a selection longer than the slot count is cut to
				// fit.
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

		// Returns null when no installed package has this name.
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

		// Returns an empty string when no installed package has this name.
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
		// Uses its own MyData built from the activity context rather than the field.
		MyData mMyData=new MyData(mContext);
		PackageManager packageManager = mContext.getPackageManager();			
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> apps = packageManager.queryIntentActivities(
				mainIntent, 0);
		if (add_current_packagelist != null) {
			add_current_packagelist.clear();
		}
		// Loads the saved selection for this group, passing the number of launcher activities
		// along with the data string and item prefix.
		add_current_packagelist = mMyData.get_add_packagelist(apps.size(),current_data,current_item);
		Collections.sort(apps, new ResolveInfo.DisplayNameComparator(
				packageManager));
		// The list is filled only after Get_Data_Thread has created it. Each launcher activity
		// becomes one entry in display-label order, checked when its package is in the saved
		// selection.
		if (maddlistAppInfo != null) {
			maddlistAppInfo.clear();
			for (ResolveInfo reInfo : apps) {
				String pkgName = reInfo.activityInfo.packageName;
				// This launcher's own package is left out of the grid.
				if (pkgName.equals("com.android.doubleui")) {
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
			// The 1 ms delay queues the save on the main looper, so it runs after super.onKeyDown
			// has handled this Back event.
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
		// Undoes the listener registration and startWatch made in onCreate.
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
			// Runs off the main thread: it builds a fresh list, fills it, wraps it in the adapter,
			// then signals UI_Handler to attach the adapter.
			maddlistAppInfo = new ArrayList<AddAppInfo>();
			queryAddAppInfo();
			browseAppAdapter = new AddApplicationInfoAdapterFirst(mContext,
					maddlistAppInfo);
			UI_Handler.sendEmptyMessage(0);
		}
	}

}

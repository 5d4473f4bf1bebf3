/*
 * Shows a grid of favourite apps taken from a stored package list, followed by an add tile.
 * onResume rebuilds the list and adapter every time, so changes made on the add screen appear on
 * return. Tapping a tile with an empty package name opens the add screen with the favourites data
 * from MyData. Any other tile launches its app, and the gallery package is started through an
 * explicit component instead.
 */
package com.android.doubleui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.doubleui.adapter.FavoritosApplicationInfoAdapter;
import com.android.doubleui.tool.AllAppInfo;
import com.android.doubleui.tool.HomeWatcher;
import com.android.doubleui.tool.MyData;
import com.android.doubleui.tool.StartActivityClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavoritosActivity extends Activity implements
		HomeWatcher.OnHomePressedListener, AdapterView.OnItemClickListener {

	private GridView listview;
	/**
	 * Last tapped grid index; onItemClick sets it and onResume reselects it after the next
	 * rebuild.
	 */
	private int position = 0;
	private List<AllAppInfo> mlistAppInfo;
	private AllAppInfo appInfo;
	private Context mContext;
	private HomeWatcher mHomeWatcher;
	private StartActivityClass mStartActivityClass;

	private FavoritosApplicationInfoAdapter browseAppAdapter;
	private MyData mMyData;
	/**
	 * Package names that MyData returns for the favourites; their order decides the grid order.
	 */
	private List<String> add_current_packagelist;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mMyData = new MyData(mContext);
		setContentView(R.layout.activity_favoritos);
		mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(this);
		mHomeWatcher.startWatch();
		init_view();

	}

	public void init_view() {
		listview = (GridView) findViewById(R.id.favoritos_grid);

	}

	@Override
	public void onHomePressed() {
		finish();
	}

	@Override
	public void onHomeLongPressed() {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mlistAppInfo = new ArrayList<AllAppInfo>();
		queryAppInfo();
		browseAppAdapter = new FavoritosApplicationInfoAdapter(mContext,
				mlistAppInfo);
		listview.setAdapter(browseAppAdapter);
		listview.setOnItemClickListener(this);
		listview.setSelection(position);
		listview.setSelector(getResources().getDrawable(
				R.drawable.sel_main_focus1));

	}

	@Override
	protected void onDestroy() {
		// Undoes the watcher setup from onCreate: clears the listener, then stops watching.
		mHomeWatcher.setOnHomePressedListener(null);
		mHomeWatcher.stopWatch();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.position=position;
		 
		String packageName = mlistAppInfo.get(position).getPkgName();
		// The add tile is the only entry built with an empty package name, so isEmpty identifies
		// it.
		if (TextUtils.isEmpty(packageName)) {
			mStartActivityClass = new StartActivityClass(mContext);
			mStartActivityClass.startaddfirstactivity(
					mMyData.first_favoritos_apps_data,
					mMyData.first_favoritos_apps_length);
		} else {
			PackageManager manager = mContext.getPackageManager();
			// The gallery is opened by explicit class name; if starting it throws, the exception
			// is caught and the tap does nothing.
			if (packageName.equals("com.android.gallery3d")) {
				Intent PictureIntent = new Intent();
				PictureIntent.setClassName("com.android.gallery3d",
						"com.android.gallery3d.app.Gallery");
				try {
					mContext.startActivity(PictureIntent);
				} catch (Exception e) {
				}

			} else {
				// Other packages use their default launch intent from PackageManager.
				Intent intent = manager.getLaunchIntentForPackage(packageName);
				mContext.startActivity(intent);
			}

		}

	}
 

	public void queryAppInfo() { // 查询所有应用程序并保存在List中
		PackageManager pm = mContext.getPackageManager(); // 获得PackageManager对象
		// 通过查询，获得所有ResolveInfo对象.
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);

		// 调用系统排序 ， 根据name排序
		Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
		if (mlistAppInfo != null) {
			mlistAppInfo.clear();
			// The previous list is cleared before the field gets a new result from MyData, which
			// is passed the number of launcher activities found.
			if (add_current_packagelist != null) {
				add_current_packagelist.clear();
			}
			add_current_packagelist = mMyData.get_add_packagelist(apps.size(),
					mMyData.first_favoritos_apps_data,
					mMyData.first_favoritos_apps_item);
			if (add_current_packagelist != null) {
				// The outer loop runs over the stored list, so tiles follow the stored order
				// rather than the name sort. The sort only decides which launcher activity
				// supplies the label and icon when a package has several, since the first match
				// breaks out. Stored names with no launcher activity produce no tile.
				for (String packagename : add_current_packagelist) {
					for (ResolveInfo reInfo : apps) {
						String pkgName = reInfo.activityInfo.packageName; // 获得该应用程序的包名
						// Entries of this package are skipped even when they appear in the stored
						// list.
						if (pkgName.equals("com.bin.ghalauncher")) {
							continue;
						}
						if (packagename.equals(pkgName)) {
							String appLabel = reInfo.loadLabel(pm).toString(); // 获得应用程序的Label
							Drawable icon = reInfo.loadIcon(pm); // 获得应用程序图标
							// 创建一个AppInfo对象，并赋值
							appInfo = new AllAppInfo();
							appInfo.setAppLabel(appLabel);
							appInfo.setPkgName(pkgName);
							appInfo.setAppIcon(icon);
							mlistAppInfo.add(appInfo);
							break;
						}
					}
				}
			}
			// 末尾的“添加”项，包名为空
			appInfo = new AllAppInfo();
			appInfo.setAppLabel("");
			appInfo.setPkgName("");
			appInfo.setAppIcon(getResources().getDrawable(R.drawable.icon_add));

			// The add tile is appended even when no favourites are stored, so the grid always has
			// at least this one tile.
			mlistAppInfo.add(appInfo); // 添加至列表中

		}
	}
}

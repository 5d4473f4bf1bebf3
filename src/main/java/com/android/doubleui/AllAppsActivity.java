/*
 * Shows every launchable app except this launcher in a grid sorted by display label, and starts
 * the app whose cell is tapped. Each onResume starts a thread that rebuilds the list and adapter.
 * A main-thread handler then attaches the adapter and restores the grid to the last tapped
 * position. The home-key watcher is created and started in onResume and stopped in onPause, so
 * Home finishes the activity only while it is in front.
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
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.doubleui.adapter.AllApplicationInfoAdapter;
import com.android.doubleui.tool.AllAppInfo;
import com.android.doubleui.tool.HomeWatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllAppsActivity extends Activity implements HomeWatcher.OnHomePressedListener,AdapterView.OnItemClickListener{
	private Context mContext;
	private GridView listview=null;
	private List<AllAppInfo> mlistAppInfo = null;
	private AllAppInfo appInfo;
	private AllApplicationInfoAdapter browseAppAdapter;
	/**
	 * Index of the last tapped cell; init_data selects it again after each reload, so returning
	 * from a launched app keeps the focus there.
	 */
	private int position=0;
	private HomeWatcher mHomeWatcher;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_all_apps);
		listview=(GridView) this.findViewById(R.id.allapp_grid);
	}
	/**
	 * Built on the main thread during construction, so init_data runs there when Get_Data_Thread
	 * sends its message.
	 */
	@SuppressLint("HandlerLeak")
	Handler UI_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			init_data();
		}
	};
	public void init_data(){
		listview.setAdapter(browseAppAdapter);
		listview.setOnItemClickListener(this);
		listview.setSelection(position);
		listview.setSelector(getResources().getDrawable(R.drawable.apps_focus_bg));
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		this.position=position;
		PackageManager manager = mContext.getPackageManager();
		String packageName= ((AllAppInfo) arg0.getItemAtPosition(position)).getPkgName();
		// The gallery package is started through an explicit component rather than its launch
		// intent, and any exception from that start is ignored.
		if (packageName.equals("com.android.gallery3d")) {
			Intent PictureIntent= new Intent();
			PictureIntent.setClassName("com.android.gallery3d", "com.android.gallery3d.app.Gallery");
			try {
				mContext.startActivity(PictureIntent);
			} catch (Exception e) {
	
			}
		}else{
			// Other packages start through their launcher intent from PackageManager.
			Intent intent = manager.getLaunchIntentForPackage(packageName);
			mContext.startActivity(intent);
		}
	}
	public void queryAppInfo() {
		PackageManager packageManager = mContext.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent,0);
		Collections.sort(apps,
				new ResolveInfo.DisplayNameComparator(packageManager));
		// The list is filled only after Get_Data_Thread has created it; it is cleared first so a
		// reload does not duplicate entries.
		if (mlistAppInfo != null) {
			mlistAppInfo.clear();
			for (ResolveInfo reInfo : apps) {
				String pkgName = reInfo.activityInfo.packageName; // 包名
				if (pkgName.equals("com.android.doubleui")) {
					continue;
				}
				String appLabel = reInfo.loadLabel(packageManager).toString(); // 获得应用程序的Label
				Drawable icon = reInfo.loadIcon(packageManager); // 获得应用程序图标
				appInfo = new AllAppInfo();
				appInfo.setAppLabel(appLabel);
				appInfo.setPkgName(pkgName);
				appInfo.setAppIcon(icon);
				mlistAppInfo.add(appInfo);
			}
		}
	}
	
	@Override
	protected void onResume() {
		// A new thread and a new HomeWatcher are created on every resume, so the grid reflects
		// apps installed or removed while the activity was paused.
		new Get_Data_Thread().start();
		mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(this);
		mHomeWatcher.startWatch();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Undoes the registration made in onResume, so Home is not watched while another app is in
		// front.
		mHomeWatcher.setOnHomePressedListener(null);
		mHomeWatcher.stopWatch();

	}

	@Override
	protected void onDestroy() {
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
	
	public class Get_Data_Thread extends Thread{ 
		@Override
		public void run() {
			// Runs off the main thread: it builds a new list and adapter, then signals UI_Handler
			// to attach them.
			mlistAppInfo=new ArrayList<AllAppInfo>() ;
			queryAppInfo();
			browseAppAdapter = new AllApplicationInfoAdapter(mContext, mlistAppInfo);
			UI_Handler.sendEmptyMessage(0);
		}
	}
}

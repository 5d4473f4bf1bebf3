/*
 * Builds a TV-style home page with three top, five center and five bottom tiles and a title bar
 * showing the time, weekday, network, USB and logo. Top and center tiles launch fixed targets.
 * Each bottom tile launches the package stored for its slot through MyData, or opens an add screen
 * when the slot is empty. Three broadcast receivers, registered in onResume and removed in
 * onPause, keep the title bar current. UI_Handler carries the delayed and background work: it
 * refreshes the slots, and it turns the XML that Media_Thread fetches into either a logo download
 * or a locally stored logo.
 */
package com.android.doubleui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.doubleui.AllAppsActivity;
import com.android.doubleui.FavoritosActivity;
import com.android.doubleui.R;
import com.android.doubleui.tool.ACache;
import com.android.doubleui.tool.DownLoadManager;
import com.android.doubleui.tool.LOG;
import com.android.doubleui.tool.MediaInfo;
import com.android.doubleui.tool.MediaList;
import com.android.doubleui.tool.MyData;
import com.android.doubleui.tool.StartActivityClass;
import com.android.doubleui.view.TitleViewUtil;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

@SuppressLint("NewApi")
public class FirstFragment extends WoDouGameBaseFragment implements View.OnClickListener, View.OnLongClickListener {
	private String TAG = "FirstFragment";
	private MyData mMyData;
	private StartActivityClass mStartActivityClass;
	private Context mContext;
	private ACache mCache;
	/**
	 * Loop index shared as a field by initView, update_ui, onClick, the handler and the focus
	 * listener; a loop body must not call another method that loops on i, or the outer loop loses
	 * its place.
	 */
	private int i = 0;
	/**
	 * Package name last read for a bottom slot; an empty value means the slot holds no app.
	 */
	private String tmp_packagename = "";

	/**
	 * Views and their resource ids sit in parallel arrays of equal length; index k of each pair
	 * refers to the same tile, and initView fills each view array from its id array.
	 */
	private RelativeLayout[] up_in_rl = new RelativeLayout[3];
	private int[] up_in_rl_id = { R.id.up_in_rl_01, R.id.up_in_rl_02, R.id.up_in_rl_03 };
	private TextView[] up_in_textview = new TextView[3];
	private int[] up_in_textview_id = { R.id.up_in_textview_01, R.id.up_in_textview_02, R.id.up_in_textview_03 };

	private RelativeLayout[] center_in_rl = new RelativeLayout[5];
	private int[] center_in_rl_id = { R.id.center_in_rl_01, R.id.center_in_rl_02, R.id.center_in_rl_03,
			R.id.center_in_rl_04, R.id.center_in_rl_05 };

	/**
	 * Bottom row of five app slots; slot k's stored package is kept in MyData under
	 * first_down_apps_item plus k, for example item index 2 for the third tile.
	 */
	private RelativeLayout[] down_in_rl = new RelativeLayout[5];
	private int[] down_in_rl_id = { R.id.down_in_rl_01, R.id.down_in_rl_02, R.id.down_in_rl_03, R.id.down_in_rl_04,
			R.id.down_in_rl_05 };
	private ImageView[] down_inset_ImageView = new ImageView[5];
	private int[] down_inset_ImageView_id = { R.id.down_inset_ImageView_01, R.id.down_inset_ImageView_02,
			R.id.down_inset_ImageView_03, R.id.down_inset_ImageView_04, R.id.down_inset_ImageView_05 };
	private LinearLayout[] down_inset_ll_right = new LinearLayout[5];
	private int[] down_inset_ll_right_id = { R.id.down_inset_ll_right_01, R.id.down_inset_ll_right_02,
			R.id.down_inset_ll_right_03, R.id.down_inset_ll_right_04, R.id.down_inset_ll_right_05 };
	private TextView[] down_inset_TextView = new TextView[5];
	private int[] down_inset_TextView_id = { R.id.down_inset_TextView_01, R.id.down_inset_TextView_02,
			R.id.down_inset_TextView_03, R.id.down_inset_TextView_04, R.id.down_inset_TextView_05 };

	private TextView title_Time, title_am_pm, title_week, title_date;
	private ImageView title_network, title_wifi, title_usb;
	private IntentFilter intentFilter;

	/**
	 * Values for Message.what on UI_Handler; GET_LOGO_SUCCESS is also handed to DownLoadManager
	 * together with UI_Handler.
	 */
	public static final int GET_SERVER_SUCCESS = 0;
	public static final int GET_VIDEO_SUCCESS = 1;
	public static final int GET_PHOTO_SUCCESS = 2;
	public static final int GET_LOGO_SUCCESS = 3;
	public static final int GET_SUCCESS_NET = 4;
	public static final int GET_SUCCESS_UI = 5;
	public static final int GET_SUCCESS_SHOW_TEXT = 6;
	/**
	 * Parsed server entries, written by Media_Thread and read only in the GET_SERVER_SUCCESS case.
	 */
	private List<MediaInfo> Media_list;
	private InputStream Media_is;
	private String LOGO_URL_PATH;
	private String LOGO_PATH;
	/**
	 * Vendor number from the latest XML; stays -1 until a logo_vendor tag is parsed and becomes 0
	 * when that tag is not an integer.
	 */
	private int server_vendor = -1;
	/**
	 * ACache key under which the vendor number of the last started logo download is stored.
	 */
	private String FIRST_VENDOR_LOGO = "first.vendor.logo";
	private ArrayList<String> Logo_Path_List = new ArrayList<String>();
	private ImageView title_logo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Context and helpers are set here, before onCreateView, because initView and every later
		// callback use them.
		mContext = getActivity();
		mCache = ACache.get(mContext);
		mMyData = new MyData(mContext);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout parameters are not resolved against
		// container.
		View view = LayoutInflater.from(mContext).inflate(R.layout.activity_first, null);
		initView(view);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered on every resume and unregistered on every pause, so the receivers only run
		// while the page is visible.
		mContext.registerReceiver(mConnReceiver, intentFilter);

		intentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.setPriority(1000);
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		// Media broadcasts carry a file: data URI, so the filter must list the file scheme or none
		// of these actions would match.
		intentFilter.addDataScheme("file");
		mContext.registerReceiver(mUSBReceiver, intentFilter);

		// TIME_TICK arrives once a minute and can only be received by a receiver registered in
		// code.
		mContext.registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

		// Paints the clock at once instead of waiting up to a minute for the first tick.
		show_time();
		show_week();
		// Slots are reloaded one second after every resume, picking up slot changes made on other
		// screens.
		UI_Handler.sendEmptyMessageDelayed(GET_SUCCESS_UI, 1000);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Each check pairs with the registration in onResume; the receiver fields are assigned at
		// construction and never cleared.
		if (mConnReceiver != null) {
			mContext.unregisterReceiver(mConnReceiver);
		}
		if (mUSBReceiver != null) {
			mContext.unregisterReceiver(mUSBReceiver);
		}

		if (timeReceiver != null) {
			mContext.unregisterReceiver(timeReceiver);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Must run before onResume, since show_time, show_week and the receivers write to the title
	 * views found here.
	 */
	public void initView(View v) {

		for (i = 0; i < up_in_rl.length; i++) {
			up_in_rl[i] = (RelativeLayout) v.findViewById(up_in_rl_id[i]);
			up_in_rl[i].setOnFocusChangeListener(mFocusChangeListeners);
			up_in_rl[i].setOnClickListener(this);
		}

		for (i = 0; i < up_in_textview.length; i++) {
			up_in_textview[i] = (TextView) v.findViewById(up_in_textview_id[i]);
		}

		for (i = 0; i < center_in_rl.length; i++) {
			center_in_rl[i] = (RelativeLayout) v.findViewById(center_in_rl_id[i]);
			center_in_rl[i].setOnFocusChangeListener(mFocusChangeListener);
			center_in_rl[i].setOnClickListener(this);
		}

		for (i = 0; i < down_in_rl.length; i++) {
			down_in_rl[i] = (RelativeLayout) v.findViewById(down_in_rl_id[i]);
			down_in_rl[i].setOnFocusChangeListener(mFocusChangeListeners);
			down_in_rl[i].setOnClickListener(this);
			down_in_rl[i].setOnLongClickListener(this);
		}

		for (i = 0; i < down_inset_ImageView.length; i++) {
			down_inset_ImageView[i] = (ImageView) v.findViewById(down_inset_ImageView_id[i]);
		}

		for (i = 0; i < down_inset_ll_right.length; i++) {
			down_inset_ll_right[i] = (LinearLayout) v.findViewById(down_inset_ll_right_id[i]);
		}

		for (i = 0; i < down_inset_TextView.length; i++) {
			down_inset_TextView[i] = (TextView) v.findViewById(down_inset_TextView_id[i]);
		}

		title_Time = (TextView) v.findViewById(R.id.title_time_hour);
		title_am_pm = (TextView) v.findViewById(R.id.title_am_pm);
		title_week = (TextView) v.findViewById(R.id.title_week);
		title_date = (TextView) v.findViewById(R.id.title_date);
		title_network = (ImageView) v.findViewById(R.id.home_networkstate);
		title_wifi = (ImageView) v.findViewById(R.id.home_wifi);
		title_usb = (ImageView) v.findViewById(R.id.home_usb);
		title_logo = (ImageView) v.findViewById(R.id.first_title_logo);

		// The first server check runs three seconds after the views exist, whether or not a
		// connectivity broadcast arrives; check_net itself skips the fetch when no network is
		// active.
		UI_Handler.sendEmptyMessageDelayed(GET_SUCCESS_NET, 3000);
		// Pressing down on the first top tile moves focus to the first center tile.
		up_in_rl[0].setNextFocusDownId(center_in_rl_id[0]);
	}

	/**
	 * For each slot k, a stored package shows its icon and name; an empty entry shows the add
	 * icon, clears the label and hides the label pane.
	 */
	public void update_ui() {
		for (i = 0; i < down_in_rl.length; i++) {
			tmp_packagename = mMyData.get_app_data(mMyData.first_down_apps_data,
					mMyData.first_down_apps_item + String.valueOf(i));
			if (!TextUtils.isEmpty(tmp_packagename)) {
				down_inset_ImageView[i].setBackground(mMyData.queryAppInfo(tmp_packagename));
				down_inset_ll_right[i].setVisibility(View.VISIBLE);
				down_inset_TextView[i].setText(mMyData.getAppName(tmp_packagename));
			} else {
				down_inset_ll_right[i].setVisibility(View.GONE);
				down_inset_ImageView[i].setBackgroundResource(R.drawable.icon_first_add);
				down_inset_TextView[i].setText("");
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Bottom tiles are found by scanning the id array; a match launches or adds and stops the
		// scan, and the switch below then reaches default because no case lists a bottom id.
		for (i = 0; i < down_in_rl.length; i++) {
			if (id == down_in_rl_id[i]) {
				Start_App_or_Add_Activity(mMyData.first_down_apps_data, mMyData.first_down_apps_item
						+ String.valueOf(i));
				break;
			}
		}

		switch (id) {
		case R.id.up_in_rl_01:
			StartActivityClass.startpreapp(mContext, "com.google.android.youtube.tv");
			break;
		case R.id.up_in_rl_02:
			StartActivityClass.startpreapp(mContext, "com.megogo.application");
			break;
		case R.id.up_in_rl_03:
			StartActivityClass.startpreapp(mContext, "dkc.video.hdbox");
			break;

		case R.id.center_in_rl_01:
			StartActivityClass.startpreapp(mContext, "com.android.vending");
			break;
		case R.id.center_in_rl_02:
			StartActivityClass.startpreapp(mContext, "com.xiaobaifile.tv");
			break;
		case R.id.center_in_rl_03:
			// Only on API 25 does this open the TV settings activity by class name, falling back
			// to launching that package by name; every other version opens the standard settings
			// screen.
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
				Intent netIntent = new Intent(Intent.ACTION_VIEW);
				netIntent.setClassName("com.android.tv.settings", "com.android.tv.settings.MainSettings");
				netIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(netIntent);
				} catch (Exception e) {
					StartActivityClass.startpreapp(mContext, "com.android.tv.settings");
				}
			} else {
				startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
			}
			break;

		case R.id.center_in_rl_04:

			Intent AllAppIntent = new Intent();
			// FLAG_ACTIVITY_NEW_TASK lets the start go through mContext; a failed start is
			// swallowed and leaves the page unchanged.
			AllAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AllAppIntent.setComponent(new ComponentName(mContext, AllAppsActivity.class));
			try {
				mContext.startActivity(AllAppIntent);
			} catch (Exception e) {
			}
			break;

		case R.id.center_in_rl_05:
			Intent FavoritosIntent = new Intent();
			FavoritosIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			FavoritosIntent.setComponent(new ComponentName(mContext, FavoritosActivity.class));
			try {
				mContext.startActivity(FavoritosIntent);
			} catch (Exception e) {

			}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onLongClick(View v) {
		// Any long press on a bottom tile opens the same add screen for the whole row with the
		// slot count of five; which slot was pressed is not passed.
		mStartActivityClass = new StartActivityClass(mContext);
		mStartActivityClass.startaddfirstactivity(mMyData.first_down_apps_data, down_in_rl.length);
		// Returning true consumes the long press, so onClick does not also fire for it.
		return true;
	}

	public void show_time() {
		// The AM/PM label is hidden first and shown again only in 12-hour mode.
		title_am_pm.setVisibility(View.GONE);
		title_date.setText(TitleViewUtil.getDate());
		if (DateFormat.is24HourFormat(mContext)) {
			title_Time.setText(TitleViewUtil.getTime24());
		} else {
			title_Time.setText(TitleViewUtil.getTime12());
			title_am_pm.setVisibility(View.VISIBLE);
			title_am_pm.setText(TitleViewUtil.dayNight12());
		}
	}

	public void show_week() {
		// A result of 1 to 7 from dayForWeek selects one of seven weekday strings; any other value
		// leaves the label empty.
		int current_day = TitleViewUtil.dayForWeek(TitleViewUtil.getCurrentDate());
		String temp = "";
		if (1 == current_day)
			temp = mContext.getResources().getString(R.string.title_week_1);
		else if (2 == current_day)
			temp = mContext.getResources().getString(R.string.title_week_2);
		else if (3 == current_day)
			temp = mContext.getResources().getString(R.string.title_week_3);
		else if (4 == current_day)
			temp = mContext.getResources().getString(R.string.title_week_4);
		else if (5 == current_day)
			temp = mContext.getResources().getString(R.string.title_week_5);
		else if (6 == current_day)
			temp = mContext.getResources().getString(R.string.title_week_6);
		else if (7 == current_day)
			temp = mContext.getResources().getString(R.string.title_week_7);
		title_week.setText(temp);

	}

	private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			// Uses the NetworkInfo attached to this broadcast, not a fresh query of the active
			// network.
			NetworkInfo mNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			// Records whether this broadcast's network is Ethernet, so the Wi-Fi branch leaves the
			// Ethernet icon visible.
			boolean is_eth = false;
			if (mNetworkInfo.isConnected()) {

				if (mNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
					is_eth = true;
					title_network.setVisibility(View.VISIBLE);
					title_wifi.setVisibility(View.GONE);
					title_network.setImageDrawable(context.getResources().getDrawable(
							R.drawable.icon_networkstate_ethernet));

				}

				if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {

					if (is_eth) {
						title_wifi.setVisibility(View.GONE);
					} else {
						title_wifi.setVisibility(View.VISIBLE);
						title_network.setVisibility(View.GONE);
					}

					WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					// A null BSSID means no access point is associated, and the Wi-Fi icon is then
					// left as it was.
					if (wifiInfo.getBSSID() != null) {
						// RSSI is bucketed into signal levels starting at 0, and each level
						// selects its own strength icon.
						int signalLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 4);
						if (signalLevel == 0) {
							title_wifi.setVisibility(View.VISIBLE);
							title_wifi.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_wifi));
						} else if (signalLevel == 1) {
							title_wifi.setVisibility(View.VISIBLE);
							title_wifi.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_wifi_sel1));
						} else if (signalLevel == 2) {
							title_wifi.setVisibility(View.VISIBLE);
							title_wifi.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_wifi_sel2));
						} else if (signalLevel == 3) {
							title_wifi.setVisibility(View.VISIBLE);
							title_wifi.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_wifi_sel3));
						} else if (signalLevel == 4) {
							title_wifi.setVisibility(View.VISIBLE);
							title_wifi.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_wifi_sel4));
						}

					}

				}

			} else {
				title_network.setVisibility(View.GONE);
				title_wifi.setVisibility(View.GONE);
			}

			// Every connect broadcast starts another server fetch through check_net, on top of the
			// delayed one from initView.
			if (mNetworkInfo.isConnected()) {
				check_net();
			}
		}
	};

	private BroadcastReceiver mUSBReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only mounted and unmounted change the icon; removed and eject events are received
			// but leave it unchanged.
			if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
				title_usb.setVisibility(View.VISIBLE);
				title_usb.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_usb));
			} else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
				title_usb.setVisibility(View.GONE);
			}
		}
	};

	private BroadcastReceiver timeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each tick redraws both the time and the weekday, so the weekday label changes at
			// midnight.
			show_time();
			show_week();
		}
	};

	@SuppressLint("HandlerLeak")
	public Handler UI_Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_SERVER_SUCCESS:
				// Compares the server vendor with the cached one, and a missing or unparsable
				// cache entry counts as 0. Example: cached 3 and server 5 downloads the new logo
				// and stores 5; server 3, or -1, shows the first picture path from MediaList
				// instead.
				if (Media_list != null && Media_list.size() > 0) {
					int tmp = 0;
					try {
						tmp = Integer.valueOf(mCache.getAsString(FIRST_VENDOR_LOGO));
					} catch (Exception e) {
					}
					LOG.LOGS(TAG, "first local vendor------->>" + tmp);
					if (server_vendor > tmp) {
						LOG.LOGS(TAG, "0------->>");
						LOGO_URL_PATH = Media_list.get(0).getLogoUrl();
						if (!TextUtils.isEmpty(LOGO_URL_PATH)) {
							LOG.LOGS(TAG, "first LOGO_URL_PATH-------->" + LOGO_URL_PATH);
							// The new vendor number is stored as soon as the download starts,
							// before it is known to have succeeded.
							mCache.put(FIRST_VENDOR_LOGO, String.valueOf(server_vendor));
							if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
								// The local name is the URL's last path segment; a URL ending in
								// /img/logo.png is saved as logo.png under /doubleui/info1/logo/
								// on external storage.
								LOGO_PATH = Environment.getExternalStorageDirectory() + "/doubleui/info1/logo/"
										+ LOGO_URL_PATH.substring(LOGO_URL_PATH.lastIndexOf("/") + 1, LOGO_URL_PATH.length());
								File logo_path = new File(LOGO_PATH);
								// Any older copy is deleted first, so the exists check in
								// GET_LOGO_SUCCESS only finds the new download.
								delFile(logo_path);
								new DownLoadManager(UI_Handler, mContext).downLoadFile(1, LOGO_URL_PATH, GET_LOGO_SUCCESS);
							}
						}
					} else {
						LOG.LOGS(TAG, "first show local logo------->>");
						MediaList MediaList = new MediaList(1, 3);
						Logo_Path_List = MediaList.getPicListpath();
						if (Logo_Path_List != null && Logo_Path_List.size() > 0) {
							Bitmap bm = BitmapFactory.decodeFile(Logo_Path_List.get(0));
							title_logo.setImageBitmap(bm);
						}
					}
				}
				break;

			case GET_VIDEO_SUCCESS:

				break;

			case GET_PHOTO_SUCCESS:

				break;

			case GET_LOGO_SUCCESS:
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// Rebuilds the same path from the LOGO_URL_PATH the download was started with.
					LOGO_PATH = Environment.getExternalStorageDirectory() + "/doubleui/info1/logo/"
							+ LOGO_URL_PATH.substring(LOGO_URL_PATH.lastIndexOf("/") + 1, LOGO_URL_PATH.length());
					File logo_path = new File(LOGO_PATH);
					if (logo_path.exists()) {
						Bitmap bm = BitmapFactory.decodeFile(LOGO_PATH);
						LOG.LOGS(TAG, "first show server logo------->>");
						// The server logo is set as the background, while the local logo above is
						// set as the image bitmap.
						title_logo.setBackground(bitmap2Drawable(bm));
					}
				}
				break;

			case GET_SUCCESS_NET:
				check_net();
				break;

			case GET_SUCCESS_UI:
				update_ui();
				break;

			case GET_SUCCESS_SHOW_TEXT:
				// Hides the captions of all three top tiles.
				for (i = 0; i < up_in_rl.length; i++) {
					up_in_textview[i].setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Queries the currently active network; only when one exists and is available does it start a
	 * new Media_Thread, so overlapping triggers can run several fetches at once.
	 */
	public void check_net() {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		/** 获取当前网络信息 **/
		NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
		if (networkinfo == null || !networkinfo.isAvailable()) {

		} else {
			new Media_Thread().start();
		}
	}

	/**
	 * Does the HTTP fetch and XML parse off the main thread, where network access is not allowed,
	 * and passes results back only through UI_Handler.
	 */
	public class Media_Thread extends Thread {
		@Override
		public void run() {
			try {
				String SERVER_URL = mMyData.GetProp("persist.sys.first_url");
				LOG.LOGS(TAG, "first SERVER_URL-------->>" + SERVER_URL);
				// An empty property value means no fetch is made.
				if (!TextUtils.isEmpty(SERVER_URL)) {
					URL url = new URL(SERVER_URL);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// 5 s connect timeout; only HTTP 200 is parsed, and any other code or an
					// exception leaves Media_list as it was and sends no message.
					conn.setConnectTimeout(5000);
					conn.setRequestMethod("GET");
					int code = conn.getResponseCode();
					if (code == 200) {
						Media_is = conn.getInputStream();
						if (Media_list != null) {
							Media_list.clear();
						}
						// Parsing finishes before the message is sent, so the handler sees the
						// complete list and the updated server_vendor.
						Media_list = pull2xml(Media_is);
						UI_Handler.sendEmptyMessage(GET_SERVER_SUCCESS);
					}
					conn.disconnect();
				}
			} catch (Exception e) {
			}

		}

	}

	/**
	 * Marks only the focused bottom slot's label as selected and deselects every other bottom
	 * label. For any tile it then plays an enlarge animation on focus or a shrink animation on
	 * blur.
	 */
	public View.OnFocusChangeListener mFocusChangeListeners = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			int id = v.getId();
			for (i = 0; i < down_in_rl.length; i++) {
				if (id == down_in_rl_id[i]) {
					if (hasFocus) {
						down_inset_TextView[i].setSelected(true);
					} else {
						down_inset_TextView[i].setSelected(false);
					}
				} else {
					down_inset_TextView[i].setSelected(false);
				}
			}

			Animation mAnimation;
			if (hasFocus) {
				mAnimation = AnimationUtils.loadAnimation(getActivity().getApplication(), R.anim.enlarge);
			} else {
				mAnimation = AnimationUtils.loadAnimation(getActivity().getApplication(), R.anim.decrease);
			}
			mAnimation.setBackgroundColor(0);
			// fillAfter is set only when gaining focus, so the tile keeps its enlarged size; the
			// shrink animation leaves the view at its normal size.
			mAnimation.setFillAfter(hasFocus);
			v.startAnimation(mAnimation);
			mAnimation.start();
			// Raises the animated tile above its siblings so an enlarged tile is drawn over its
			// neighbours.
			v.bringToFront();
		}
	};

	/**
	 * Deletes depth-first so a directory is emptied before its own delete; returns whether the
	 * given file itself was deleted, false when it did not exist.
	 */
	public boolean delFile(File file) {
		boolean bool = false;
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] f = file.listFiles();
				for (File fil : f) {
					delFile(fil);
				}
			}
			bool = file.delete();
		}
		return bool;
	}

	/**
	 * Builds one MediaInfo per info element, and the list exists only once an infos tag is seen,
	 * so a document without one returns null. logo_vendor sets the server_vendor field rather than
	 * the entry.
	 */
	public List<MediaInfo> pull2xml(InputStream is) throws Exception {
		List<MediaInfo> list = null;
		MediaInfo mMediaInfo = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "utf-8");
		int type = parser.getEventType();
		Locale locale = Locale.getDefault();
		// text_cn and text_en are read only when this language code contains zh or en
		// respectively; for other locales both stay unset.
		String language = locale.getLanguage();

		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_TAG:
				if ("infos".equals(parser.getName())) {
					list = new ArrayList<MediaInfo>();
				} else if ("info".equals(parser.getName())) {
					mMediaInfo = new MediaInfo();
				} else if ("video_url".equals(parser.getName())) {
					String video_url = parser.nextText();
					LOG.LOGS(TAG, "video_url--->>" + video_url);
					mMediaInfo.setVideoUrl(video_url);
				} else if ("logo_url".equals(parser.getName())) {
					String logo_url = parser.nextText();
					LOG.LOGS(TAG, "logo_url--->>" + logo_url);
					mMediaInfo.setLogoUrl(logo_url);
				} else if ("photo_url".equals(parser.getName())) {
					String photo_url = parser.nextText();
					LOG.LOGS(TAG, "photo_url---->>" + photo_url);
					mMediaInfo.setPhotoUrl(photo_url);
				} else if ("text_cn".equals(parser.getName())) {
					// When the language does not match, nextText is skipped, so the parser steps
					// into that tag's text on the next pass, where no case acts on it.
					if (language.contains("zh")) {
						String text_cn = parser.nextText();
						mMediaInfo.setTextCN(text_cn);
					}
				} else if ("text_en".equals(parser.getName())) {
					if (language.contains("en")) {
						String text_en = parser.nextText();
						LOG.LOGS(TAG, "text_en--->>" + text_en);
						mMediaInfo.setTextEN(text_en);
					}

				} else if ("logo_vendor".equals(parser.getName())) {
					String vendor = parser.nextText();
					if (!TextUtils.isEmpty(vendor)) {
						LOG.LOGS(TAG, "server_vendor--->>" + vendor);
						try {
							server_vendor = Integer.valueOf(vendor);
						} catch (Exception e) {
							LOG.LOGS(TAG, "server_vendor--ss--->>" + e);
							server_vendor = 0;
						}

					}

				}
				break;

			case XmlPullParser.END_TAG:

				break;

			default:
				break;
			}

			// Runs after the switch, so each info element is added once, at its end tag.
			if (type == XmlPullParser.END_TAG && "info".equals(parser.getName())) {
				list.add(mMediaInfo);
			}

			// Advances one parse event per pass; the loop ends at END_DOCUMENT.
			type = parser.next();
		}
		return list;
	}

	public Drawable bitmap2Drawable(Bitmap bitmap) {
		// Built without a Resources argument, so the drawable does not adjust the bitmap to the
		// screen density.
		return new BitmapDrawable(bitmap);
	}

	/**
	 * Launches the package stored under item in data, swallowing any launch failure; an empty
	 * entry opens the add screen for the whole bottom row.
	 */
	public void Start_App_or_Add_Activity(String data, String item) {
		tmp_packagename = mMyData.get_app_data(data, item);
		if (!TextUtils.isEmpty(tmp_packagename)) {
			try {
				StartActivityClass.startpreapp(mContext, tmp_packagename);
			} catch (Exception e) {
			}
		} else {
			mStartActivityClass = new StartActivityClass(mContext);
			mStartActivityClass.startaddfirstactivity(data, down_in_rl.length);
		}
	}

}

/*
 * Runs a home screen page with tiles that launch fixed packages, two preset app slots and five
 * user-chosen favorite slots, a bottom row of tool tiles, a clock, network and USB status icons, a
 * scrolling text line, and a media area that plays videos or a photo slideshow. The media comes
 * from an XML list fetched on a background thread from a URL held in a system property. Version
 * numbers in that list are compared with numbers saved in ACache to decide between downloading new
 * files and showing files already stored. Every UI step goes through UI_Handler on the main
 * thread, keyed by message codes for the server result, each finished download, the network check
 * and the tile refresh. Receivers are registered in onResume and unregistered in onPause, and
 * video playback starts only once the surface exists.
 */
package com.android.doubleui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.doubleui.AllAppsActivity;
import com.android.doubleui.DelAppActivity;
import com.android.doubleui.DevInfoActivity;
import com.android.doubleui.R;
import com.android.doubleui.tool.ACache;
import com.android.doubleui.tool.DownLoadManager;
import com.android.doubleui.tool.LOG;
import com.android.doubleui.tool.MediaList;
import com.android.doubleui.tool.MyData;
import com.android.doubleui.tool.StartActivityClass;
import com.android.doubleui.view.BackDialog;
import com.android.doubleui.view.MarqueeTextView;
import com.android.doubleui.view.TitleViewUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

/**
 * Acts as its own click, long-click, surface and media player listener, so one instance
 * coordinates the tiles, the video surface and the player.
 */
@SuppressLint("NewApi") public class ScondFragment extends WoDouGameBaseFragment implements View.OnClickListener,
        View.OnLongClickListener,SurfaceHolder.Callback,MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener,MediaPlayer.OnPreparedListener {
	private Context mContext;
	private String TAG = "ScondFragment";
	private ACache mCache;
	/**
	 * Shared loop index used by init_view, update_ui_pre, update_ui, onClick and the handler, all
	 * of which run on the main thread.
	 */
	private int i = 0;
	/**
	 * Message codes handled by UI_Handler. GET_SUCCESS_VIDEO, GET_SUCCESS_PHOTO and
	 * GET_SUCCESS_LOGO are also passed to DownLoadManager as the message for a finished download.
	 */
	public static final int    GET_SUCCESS_SERVER = 0;
	public static final int    GET_SUCCESS_VIDEO  = 1;
	public static final int    GET_SUCCESS_PHOTO  = 2;
	public static final int    GET_SUCCESS_LOGO   = 3;
	public static final int    GET_SUCCESS_NET    = 4;
	public static final int    GET_SUCCESS_UI     = 5;
	private MyData mMyData;
	/**
	 * Scratch holder for the package name of the slot currently being read or launched.
	 */
	private String tmp_packagename = "";
	
	/**
	 * Each view array is filled in init_view from the ID array beside it, by index, so every pair
	 * must have the same length and order.
	 */
	private RelativeLayout[] up_in_rl = new RelativeLayout[3];
	private int[] up_in_rl_id = {R.id.up_in_rl_01,R.id.up_in_rl_02,R.id.up_in_rl_03};
	
	private TextView[] up_in_textview = new TextView[2];
    private int[] up_in_textview_id = {R.id.up_in_textview_01,R.id.up_in_textview_02};  
    
    private RelativeLayout[] center_in_rl_pre = new RelativeLayout[2];
	private int[] center_in_rl_pre_id = {R.id.center_in_rl_01,R.id.center_in_rl_02};
	
	private ImageView[] center_inset_rl_ImageView_pre = new ImageView[2];
	private int[] center_inset_rl_ImageView_pre_id = {R.id.center_inset_rl_01,R.id.center_inset_rl_02}; 
	
	private TextView[] center_inset_textview_pre = new TextView[2];
    private int[] center_inset_textview_pre_id = {R.id.center_inset_textview_01,R.id.center_inset_textview_02};
    /**
     * Labels for the two preset slots, built in onResume and read by update_ui_pre.
     */
    public String[] Second_Pre_Name;
    
    private RelativeLayout[] center_in_rl = new RelativeLayout[5];
	private int[] center_in_rl_id = {R.id.center_in_rl_03,R.id.center_in_rl_04,R.id.center_in_rl_05,R.id.center_in_rl_06,R.id.center_in_rl_07};
	
	private ImageView[] center_inset_rl_ImageView = new ImageView[5];
	private int[] center_inset_rl_ImageView_id = {R.id.center_inset_rl_03,R.id.center_inset_rl_04,R.id.center_inset_rl_05,R.id.center_inset_rl_06,R.id.center_inset_rl_07}; 
	
	private TextView[] center_inset_textview = new TextView[5];
    private int[] center_inset_textview_id = {R.id.center_inset_textview_03,R.id.center_inset_textview_04,R.id.center_inset_textview_05,R.id.center_inset_textview_06,R.id.center_inset_textview_07};
    
    /**
     * Bottom tiles and their labels are paired by index: while tile k is focused, down_textview[k]
     * shows down_title[k].
     */
    private RelativeLayout[] down_in_rl = new RelativeLayout[7];
	private int[] down_in_rl_id = {R.id.down_in_rl_02,R.id.down_in_rl_03,R.id.down_in_rl_04,R.id.down_in_rl_05,R.id.down_in_rl_06,R.id.down_in_rl_07,R.id.down_in_rl_08};    
  
	private TextView[] down_textview = new TextView[7];
    private int[] down_textview_id = {R.id.down_textview_01,R.id.down_textview_02,R.id.down_textview_03,R.id.down_textview_04,R.id.down_textview_05,R.id.down_textview_06,R.id.down_textview_07};
    private String[] down_title;
    
    private StartActivityClass mStartActivityClass;
    
    private TextView title_Time,title_am_pm,title_week,title_date;
    private ImageView title_network, title_wifi,title_usb,title_logo;
    
    private IntentFilter intentFilter;
	
	private SurfaceView mSurfaceView;
	private SurfaceHolder surfaceHolder;
	private MediaPlayer mediaPlayer;
	
	private MarqueeTextView TextView_Marquee;
	
	private InputStream Media_is;
	private static final int    UPDATA_NONEED    = 10;
	private static final int    UPDATA_CLIENT    = 11;
	private static final int    GET_UNDATAINFO_ERROR = 12;
	private static final int    DOWN_ERROR = 13;
	
	/**
	 * current_play is the position in milliseconds to seek to when the next video is prepared.
	 * current_play_video is the index of the next video and current_play_photo the index of the
	 * next photo. current_play_pause_video is the index of the video last started, restored after
	 * a pause.
	 */
	private int current_play = 0, current_play_video = 0, current_play_photo = 0,current_play_pause_video = 0;
	/**
	 * Media URLs from the server list, appended by pull2xml, which adds only non-empty URLs.
	 */
	private ArrayList<String> Server_VideoListpath = new ArrayList<String>();
	private ArrayList<String> Server_PhotoListpath = new ArrayList<String>();
	private String Text = "",Logo_path;
	/**
	 * The vendor numbers are the versions read from the server list and stay 0 when none is read.
	 * The count_down fields count finished download messages for each kind.
	 */
	private int vendor_video = 0, vendor_photo = 0,vendor_logo = 0,count_down_video = 0,count_down_photo = 0;
	/**
	 * ACache keys holding the version of the media last chosen for download, compared with the
	 * server numbers in GET_SUCCESS_SERVER.
	 */
	private String SECOND_VENDOR_VIDEO = "second.vendor.video";
	private String SECOND_VENDOR_PHOTO = "second.vendor.photo";
	private String SECOND_VENDOR_LOGO  = "second.vendor.logo";
	/**
	 * is_video_pause marks that onPause stopped a playing video, so play_ADV resumes it.
	 * is_play_photo_finish stops the slideshow runnable on its next run.
	 */
	private boolean is_video_pause = false,is_play_photo_finish = false;
	/**
	 * Files already stored on the device for each kind, as returned by MediaList.
	 */
	private ArrayList<String> Local_Path_List_Video = new ArrayList<String>();
	private ArrayList<String> Local_Path_List_photo = new ArrayList<String>();
	private ArrayList<String> Local_Path_List_Logo  = new ArrayList<String>();
	/**
	 * is_surfaceCreated_ok holds back playback until the surface exists. is_once lets check_net
	 * start Media_Thread only once per fragment instance.
	 */
	private boolean is_surfaceCreated_ok = false,is_once = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mCache = ACache.get(mContext);
		mMyData = new MyData(mContext);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so layout parameters from the container are not applied to
		// the root view.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.activity_second, null);
		init_view(view);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshed here because the minute-tick receiver only runs while it is registered,
		// between onResume and onPause.
		show_time();
		show_week();
		TextView_Marquee.startScroll();
		// onPause set the stop flag to end the slideshow. Clearing it after a pause lets a
		// slideshow started later keep running.
		if(is_video_pause){
			is_play_photo_finish = false;
		}
		// Each receiver registered here is unregistered in onPause, so registrations stay balanced
		// across pause and resume.
		intentFilter = new IntentFilter();
	    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mConnReceiver, intentFilter);
	    
	    // Media mount broadcasts carry a file URI, so the filter needs the file data scheme for
	    // these actions to match.
	    intentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
	    intentFilter.setPriority(1000);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        intentFilter.addDataScheme("file");
        mContext.registerReceiver(mUSBReceiver, intentFilter);
        mContext.registerReceiver(timeReceiver,new IntentFilter(Intent.ACTION_TIME_TICK));
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.yichi.install.complete");
        mContext.registerReceiver(syncuiReceiver, intentFilter);
        // The tile refresh runs one second later on this same main thread, so Second_Pre_Name,
        // built just below, is ready by the time update_ui_pre reads it.
        UI_Handler.sendEmptyMessageDelayed(GET_SUCCESS_UI, 1000);
        Second_Pre_Name = new String[]{getResources().getString(R.string.second_center_text1),getResources().getString(R.string.second_center_text2)};
	}
	
	@Override
	public void onPause() {
		super.onPause();
		TextView_Marquee.stopScroll();
		// Stops the slideshow runnable on its next run. The saved position and the pause flag let
		// play_ADV and onPrepared resume the same video at the same point.
		is_play_photo_finish = true;
		if(mediaPlayer != null && mediaPlayer.isPlaying()){
			current_play = mediaPlayer.getCurrentPosition();
			mediaPlayer.pause();
			is_video_pause = true;
		}
		if(mConnReceiver != null){
            mContext.unregisterReceiver(mConnReceiver);
        }
        if(mUSBReceiver != null){
            mContext.unregisterReceiver(mUSBReceiver);
        }
        if(timeReceiver != null){
        	mContext.unregisterReceiver(timeReceiver);
        }
        if(syncuiReceiver != null){
        	mContext.unregisterReceiver(syncuiReceiver);
        }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The player and the pending slideshow and UI steps end with the fragment.
		Play_Photo_Handler.removeCallbacks(Play_Photo_Runnable);
		UI_Handler.removeCallbacksAndMessages(null);
		if(mediaPlayer != null){
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	/**
	 * Binds each view array by index and attaches listeners. The top, preset and favorite tiles
	 * share mFocusChangeListener, the bottom tiles use mBottomFocusChangeListener, and only the
	 * five favorite tiles get long clicks.
	 */
	public void init_view(View view){
		for (i = 0; i < up_in_rl.length; i++) {
			up_in_rl[i] = (RelativeLayout) view.findViewById(up_in_rl_id[i]);
			up_in_rl[i].setOnFocusChangeListener(mFocusChangeListener);
			up_in_rl[i].setOnClickListener(this);
	    }
		for (i = 0; i < up_in_textview.length; i++) {
			up_in_textview[i] = (TextView) view.findViewById(up_in_textview_id[i]);
	    }
		for (i = 0; i < center_in_rl_pre.length; i++) {
			center_in_rl_pre[i] = (RelativeLayout) view.findViewById(center_in_rl_pre_id[i]);
			center_in_rl_pre[i].setOnFocusChangeListener(mFocusChangeListener);
			center_in_rl_pre[i].setOnClickListener(this);
	    }
		for (i = 0; i < center_inset_rl_ImageView_pre.length; i++) {
			center_inset_rl_ImageView_pre[i] = (ImageView) view.findViewById(center_inset_rl_ImageView_pre_id[i]);
	    }
		for (i = 0; i < center_inset_textview_pre.length; i++) {
			center_inset_textview_pre[i] = (TextView) view.findViewById(center_inset_textview_pre_id[i]);
	    }
		for (i = 0; i < center_in_rl.length; i++) {
			center_in_rl[i] = (RelativeLayout) view.findViewById(center_in_rl_id[i]);
			center_in_rl[i].setOnFocusChangeListener(mFocusChangeListener);
			center_in_rl[i].setOnClickListener(this);
			center_in_rl[i].setOnLongClickListener(this);
	    }
		for (i = 0; i < center_inset_rl_ImageView.length; i++) {
			center_inset_rl_ImageView[i] = (ImageView) view.findViewById(center_inset_rl_ImageView_id[i]);
	    }
		for (i = 0; i < center_inset_textview.length; i++) {
			center_inset_textview[i] = (TextView) view.findViewById(center_inset_textview_id[i]);
	    }
		for (i = 0; i < down_in_rl.length; i++) {
			down_in_rl[i] = (RelativeLayout) view.findViewById(down_in_rl_id[i]);
			down_in_rl[i].setOnFocusChangeListener(mBottomFocusChangeListener);
			down_in_rl[i].setOnClickListener(this);
	    }
		for (i = 0; i < down_textview.length; i++) {
			down_textview[i] = (TextView) view.findViewById(down_textview_id[i]);
			down_textview[i].setSelected(true);
	    }
		down_title = new String[]{
				mContext.getResources().getString(R.string.second_down_text1),
				mContext.getResources().getString(R.string.second_down_text2),
				mContext.getResources().getString(R.string.second_down_text3),
				mContext.getResources().getString(R.string.second_down_text4),
				mContext.getResources().getString(R.string.second_down_text5),
				mContext.getResources().getString(R.string.second_down_text6),
				mContext.getResources().getString(R.string.second_down_text7)};
		
		title_Time = (TextView) view.findViewById(R.id.title_time_hour);
        title_am_pm = (TextView) view.findViewById(R.id.title_am_pm);
        title_week  = (TextView) view.findViewById(R.id.title_week);
        title_date  = (TextView) view.findViewById(R.id.title_date);
        title_network = (ImageView) view.findViewById(R.id.home_networkstate);
        title_wifi = (ImageView) view.findViewById(R.id.home_wifi);
        title_usb  = (ImageView) view.findViewById(R.id.home_usb);
        
        // The surface shows a default image as its background until play_ADV clears it or the
        // slideshow replaces it.
        mSurfaceView = (SurfaceView) view.findViewById(R.id.up_inset_rl_03);
        mSurfaceView.setBackgroundResource(R.drawable.icon_second_up3);
		surfaceHolder = mSurfaceView.getHolder();  
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);
		
		TextView_Marquee = (MarqueeTextView) view.findViewById(R.id.TextView_Marquee);
		TextView_Marquee.setTextColor(Color.WHITE);
		// A marquee width dimension of exactly 950 selects text size 40. Any other value uses 28.
		int width = (int) mContext.getResources().getDimension(R.dimen.Store_LinearLayout_Marquee_width);
		if(width == 950){
			TextView_Marquee.setTextSize(40);
		}else{
			TextView_Marquee.setTextSize(28);
		}
		TextView_Marquee.setText(getResources().getString(R.string.Store_TextView_Marquee));
		TextView_Marquee.init();
		TextView_Marquee.startScroll();
		
		title_logo = (ImageView) view.findViewById(R.id.second_title_logo);
		title_logo.setBackgroundResource(R.drawable.start_logo);
		
		// After three seconds the handler runs check_net, which starts the server fetch or falls
		// back to local media.
		UI_Handler.sendEmptyMessageDelayed(GET_SUCCESS_NET,3000);
	}
	
	/**
	 * For each preset slot, a non-empty package name shows that app's icon with the fixed label of
	 * the same index. Otherwise the slot shows the add icon and no label.
	 */
	private void update_ui_pre(){
		for (i = 0; i < center_in_rl_pre.length; i++) {
			tmp_packagename = mMyData.Second_Pre_PackageName[i];
			if (!TextUtils.isEmpty(tmp_packagename)) {
				center_inset_rl_ImageView_pre[i].setBackground(mMyData.queryAppInfo(tmp_packagename));
				center_inset_textview_pre[i].setText(Second_Pre_Name[i]);
			}else{
				center_inset_rl_ImageView_pre[i].setBackgroundResource(R.drawable.icon_second_add);
				center_inset_textview_pre[i].setText("");
			}
		}
	}
	
	/**
	 * Each favorite slot reads its package name under the item key with the slot index appended,
	 * so slot 2 reads the key prefix followed by "2". An empty result shows the add icon.
	 */
	private void update_ui(){
		for (i = 0; i < center_in_rl.length; i++) {
			tmp_packagename = mMyData.get_app_data(mMyData.second_favoritos_apps_data,mMyData.second_favoritos_apps_item + i);
			if (!TextUtils.isEmpty(tmp_packagename)) {
				center_inset_rl_ImageView[i].setBackground(mMyData.queryAppInfo(tmp_packagename));
				center_inset_textview[i].setText(mMyData.getAppName(tmp_packagename));
			}else{
				center_inset_rl_ImageView[i].setBackgroundResource(R.drawable.icon_second_add);
				center_inset_textview[i].setText("");
			}
		}
	}

	/**
	 * Focus on a bottom tile shows only that tile's label and clears the rest. Losing focus clears
	 * all labels.
	 */
	public View.OnFocusChangeListener mBottomFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			int id = v.getId();
			int focus = 0;
			if (hasFocus) {
				focus = R.anim.enlarge;
				for (int i = 0; i < down_in_rl.length; i++) {
					if(id == down_in_rl_id[i]){
						down_textview[i].setText(down_title[i]);
					}else{
						down_textview[i].setText("");
					}
				}
			} else {
				focus = R.anim.decrease;
				for (int i = 0; i < down_in_rl.length; i++) {
					down_textview[i].setText("");
				}
			}
			Animation mAnimation = AnimationUtils.loadAnimation(getActivity()
					.getApplication(), focus);
			mAnimation.setBackgroundColor(0);
			// Fill-after is kept only for the enlarge animation, so a focused tile stays enlarged
			// while the shrink returns it to normal size.
			mAnimation.setFillAfter(hasFocus);
			v.startAnimation(mAnimation);
			mAnimation.start();
			// Raised so the enlarged tile draws over its neighbours.
			v.bringToFront();

		}

	};
	@Override
	public void onClick(View v) {
		// The favorite tiles are handled by this loop, since their IDs have no case in the switch.
		// Each other tile maps to one fixed launch or action.
		int id = v.getId(); 
		for (i = 0; i < center_in_rl_id.length; i++) {
			if(id == center_in_rl_id[i]){
				Start_App_or_Add_Activity(mMyData.second_favoritos_apps_data,mMyData.second_favoritos_apps_item + i);
			}
		}
		switch (id) {
		case R.id.up_in_rl_01:
			StartActivityClass.startpreapp(mContext, "com.startv");
			break;
		case R.id.up_in_rl_02:
			StartActivityClass.startpreapp(mContext, "com.starvod");
			break;
		case R.id.up_in_rl_03:
			StartActivityClass.startpreapp(mContext, "com.android.chrome");
			break;
		// The preset slots launch whatever package MyData holds at index 0 or 1.
		case R.id.center_in_rl_01:
			StartActivityClass.startpreapp(mContext, mMyData.Second_Pre_PackageName[0]);
			break;
		case R.id.center_in_rl_02:
			StartActivityClass.startpreapp(mContext, mMyData.Second_Pre_PackageName[1]);
		break;
		case R.id.down_in_rl_02:
			StartActivityClass.startpreapp(mContext, "com.softwinner.TvdFileManager");
			break;
		case R.id.down_in_rl_03: {
			Intent AllAppIntent = new Intent();
			// Any failure to start the activity is caught and ignored, leaving the page as it is.
			AllAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AllAppIntent.setComponent(new ComponentName(mContext,AllAppsActivity.class));
			try {
				mContext.startActivity(AllAppIntent);
			} catch (Exception e) {
			}
		}
			break;
		case R.id.down_in_rl_04:
			StartActivityClass.startpreapp(mContext, "com.android.settings");
			break;
		case R.id.down_in_rl_05:
			StartActivityClass.startpreapp(mContext, "com.yunos.tv.defensor");
			break;
		case R.id.down_in_rl_06:
			// Asks for confirmation before the broadcast is sent.
			Check_Dialog();
			break;
		case R.id.down_in_rl_07:{
			Intent DelAppIntent = new Intent();
			DelAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			DelAppIntent.setComponent(new ComponentName(mContext,DelAppActivity.class));
			try {
				mContext.startActivity(DelAppIntent);
			} catch (Exception e) {
			}
			}
			break;
		case R.id.down_in_rl_08:{
			Intent InfoAppIntent = new Intent();
			InfoAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			InfoAppIntent.setComponent(new ComponentName(mContext,DevInfoActivity.class));
			try {
				mContext.startActivity(InfoAppIntent);
			} catch (Exception e) {
			}
			}
			break;

		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Opens the add screen for the favorites data with a slot count of five. Returning true
		// consumes the long click, so onClick does not also run.
		mStartActivityClass = new StartActivityClass(mContext);
		mStartActivityClass.startaddsecondactivity(mMyData.second_favoritos_apps_data,center_in_rl_id.length);
		return true;
	}
	
	/**
	 * Launches the package stored under the given key, or opens the add screen when the slot is
	 * empty. Launch failures are ignored.
	 */
	public void Start_App_or_Add_Activity(String data,String item){
		tmp_packagename = mMyData.get_app_data(data,item);
		if (!TextUtils.isEmpty(tmp_packagename)) {
			try {
				StartActivityClass.startpreapp(mContext, tmp_packagename);
			} catch (Exception e) {
			}
		}else{
			mStartActivityClass = new StartActivityClass(mContext);
			mStartActivityClass.startaddsecondactivity(data,center_in_rl_id.length);
		}
	}
	
	private void Check_Dialog(){
		BackDialog.Builder builder = new BackDialog.Builder(mContext);
		builder.setTitle(R.string.second_uninstall_text_disclaimer);
		builder.setMessage(mContext.getResources().getString(R.string.second_reboot_text_message));
		// Only the positive button sends the ordered broadcast. Cancel just closes the dialog.
		builder.setPositiveButton(R.string.second_uninstall_text_sure,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						sendOrderedBroadcasts("com.yichi.reboot");
					}
				});
		builder.setNegativeButton(R.string.second_uninstall_text_cancel,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	/**
	 * Sent with no receiver permission, so every receiver of the action gets it in priority order.
	 */
	public void sendOrderedBroadcasts(String action){
        Intent intent = new Intent();
        intent.setAction(action);
        mContext.sendOrderedBroadcast(intent,null);
    }
	
	/**
	 * Runs every UI step on the main thread. Downloads, the media thread and the timers all report
	 * here by message code.
	 */
	@SuppressLint("HandlerLeak")
	public Handler UI_Handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			// Runs after Media_Thread ends or when there is no network. For each of video, photo
			// and logo, it compares the server version with the stored one, then either downloads
			// the new files or shows the local ones.
			case GET_SUCCESS_SERVER:
				if (!(TextUtils.isEmpty(Text))) {
					TextView_Marquee.setText(Text);
					LOG.LOGS(TAG,"Text---------->>" +Text);
					TextView_Marquee.init();
					TextView_Marquee.startScroll();
				}
				
				// A missing or non-numeric stored value leaves 0. For example, server video_vendor
				// 3 with stored "2" downloads, while stored "3" plays local files. With no server
				// reply, vendor_video stays 0 and a missing value is also 0, so local files play.
				int video_vendor_tmp = 0;
				try {
					video_vendor_tmp = Integer.valueOf(mCache.getAsString(SECOND_VENDOR_VIDEO));
				} catch (Exception e) {
				}
				LOG.LOGS(TAG,"second local video_vendor_tmp------->>" + video_vendor_tmp);
				if(vendor_video > video_vendor_tmp){
					LOG.LOGS(TAG,"second video_vendor------->>");
					if(Server_VideoListpath != null && Server_VideoListpath.size() > 0){
						// The new version is stored before the downloads start. The current video
						// is stopped and the default background restored while they run.
						mCache.put(SECOND_VENDOR_VIDEO,String.valueOf(vendor_video));
						if(mediaPlayer != null){
							mediaPlayer.pause();   
			                mediaPlayer.stop();  
						}
						mSurfaceView.setBackgroundResource(R.drawable.icon_second_up3);
						// pull2xml adds only non-empty URLs, so one download starts per list entry
						// and the count checked in GET_SUCCESS_VIDEO matches the list size.
						for(i = 0;i < Server_VideoListpath.size();i ++){
							String video_url_tmp = Server_VideoListpath.get(i);
							if(!TextUtils.isEmpty(video_url_tmp)){
								// The kind's code, 1, 2 or 3, is also the second MediaList
								// argument used to read back videos, photos and logos.
								new DownLoadManager(UI_Handler,mContext).downLoadFile(2, video_url_tmp, GET_SUCCESS_VIDEO);
							}
						}
					}
				}else{
					// Reloads the local video list and plays it if the surface is ready. Otherwise
					// surfaceCreated starts it later.
					MediaList MediaList = new MediaList(2,1);
					if(Local_Path_List_Video != null){
						Local_Path_List_Video.clear();
					}
					Local_Path_List_Video = MediaList.getVideoListpath();
					if(Local_Path_List_Video != null && Local_Path_List_Video.size() > 0){
						LOG.LOGS(TAG,"second play local video------->>");
						if(is_surfaceCreated_ok){
							play_ADV();
						}
					}
				}
				
				int photo_vendor_tmp = 0;
				try {
					photo_vendor_tmp = Integer.valueOf(mCache.getAsString(SECOND_VENDOR_PHOTO));
				} catch (Exception e) {
				}
				LOG.LOGS(TAG,"second local photo_vendor_tmp------->>" + photo_vendor_tmp);
				// Same version check for photos, downloading each photo URL when the server
				// version is newer.
				if(vendor_photo > photo_vendor_tmp){
					LOG.LOGS(TAG,"second photo_vendor------->>");
					if(Server_PhotoListpath != null && Server_PhotoListpath.size() > 0){
						mCache.put(SECOND_VENDOR_PHOTO,String.valueOf(vendor_photo));
						for(i = 0;i < Server_PhotoListpath.size();i ++){
							String photo_url_tmp = Server_PhotoListpath.get(i);
							if(!TextUtils.isEmpty(photo_url_tmp)){
								new DownLoadManager(UI_Handler,mContext).downLoadFile(2, photo_url_tmp, GET_SUCCESS_PHOTO);
							}
						}
					}
				}else{
					LOG.LOGS(TAG,"second play local photo------->>");
					MediaList MediaList = new MediaList(2,2);
					if(Local_Path_List_photo != null){
						Local_Path_List_photo.clear();
					}
					Local_Path_List_photo = MediaList.getPicListpath();
					if(Local_Path_List_photo != null && Local_Path_List_photo.size() > 0){
						// The slideshow starts only when there are no local videos. In the local
						// case the video branch above has just reloaded the list checked here.
						// Removing the runnable before posting keeps a single slideshow loop.
						if(Local_Path_List_Video == null){
							is_play_photo_finish = false;
							Play_Photo_Handler.removeCallbacks(Play_Photo_Runnable);
							Play_Photo_Handler.post(Play_Photo_Runnable);
						}else if(Local_Path_List_Video.size() < 1){
							is_play_photo_finish = false;
							Play_Photo_Handler.removeCallbacks(Play_Photo_Runnable);
							Play_Photo_Handler.post(Play_Photo_Runnable);
						}
					}
				}
				
				int logo_vendor_tmp = 0;
				try {
					logo_vendor_tmp = Integer.valueOf(mCache.getAsString(SECOND_VENDOR_LOGO));
				} catch (Exception e) {
				}
				LOG.LOGS(TAG,"second local logo vendor------->>" + logo_vendor_tmp);
				// The logo has a single URL. Its version is stored and the file downloaded only
				// when Logo_path is non-empty.
				if(vendor_logo > logo_vendor_tmp){
					LOG.LOGS(TAG,"second------->>");
					if(!TextUtils.isEmpty(Logo_path)){
						mCache.put(SECOND_VENDOR_LOGO,String.valueOf(vendor_logo));
						new DownLoadManager(UI_Handler,mContext).downLoadFile(2, Logo_path, GET_SUCCESS_LOGO);
					}
				}else{
					LOG.LOGS(TAG,"second show local logo------->>");
					MediaList MediaList = new MediaList(2,3);
					if(Local_Path_List_Logo != null){
						Local_Path_List_Logo.clear();
					}
					Local_Path_List_Logo = MediaList.getPicListpath();
					if(Local_Path_List_Logo != null && Local_Path_List_Logo.size() > 0){
						// Only the first stored logo file is shown.
						Bitmap bm = BitmapFactory.decodeFile(Local_Path_List_Logo.get(0));
						title_logo.setImageBitmap(bm);
					}
				}
				break;
			case GET_SUCCESS_VIDEO:
				// Counts finished video downloads and starts playback when the count equals the
				// URL count, so three URLs play on the third message.
				count_down_video = count_down_video + 1;
				if(Server_VideoListpath != null && Server_VideoListpath.size() > 0){
					if(count_down_video == Server_VideoListpath.size()){
						MediaList MediaList_Video = new MediaList(2,1);
						Local_Path_List_Video = MediaList_Video.getVideoListpath();
						if(Local_Path_List_Video != null && Local_Path_List_Video.size() > 0){
							LOG.LOGS(TAG,"second play local video form server------->>");
							if(is_surfaceCreated_ok){
								play_ADV();
							}
						}
					}
				}
				break;
				
			case GET_SUCCESS_PHOTO:
				// Counts finished photo downloads. Unlike the local branch, the slideshow here
				// also waits for the surface to exist.
				count_down_photo = count_down_photo + 1;
				if(Server_PhotoListpath != null && Server_PhotoListpath.size() > 0){
					if(count_down_photo == Server_PhotoListpath.size()){
						LOG.LOGS(TAG,"second play local photo form server------->>");
						MediaList MediaList_Photo = new MediaList(2,2);
						if(Local_Path_List_photo != null){
							Local_Path_List_photo.clear();
						}
						Local_Path_List_photo = MediaList_Photo.getPicListpath();
						if(Local_Path_List_photo != null && Local_Path_List_photo.size() > 0){
							if(Local_Path_List_Video == null){
								if(is_surfaceCreated_ok){
									is_play_photo_finish = false;
									Play_Photo_Handler.removeCallbacks(Play_Photo_Runnable);
									Play_Photo_Handler.post(Play_Photo_Runnable);
								}
							}else if(Local_Path_List_Video.size() < 1){
								if(is_surfaceCreated_ok){
									is_play_photo_finish = false;
									Play_Photo_Handler.removeCallbacks(Play_Photo_Runnable);
									Play_Photo_Handler.post(Play_Photo_Runnable);
								}
							}
						}
					}
				}
				break;
				
			case GET_SUCCESS_LOGO:
				// Shows the first stored logo once its download reports back, if that file exists.
				MediaList MediaList = new MediaList(2,3);
				if(Local_Path_List_Logo != null){
					Local_Path_List_Logo.clear();
				}
				Local_Path_List_Logo = MediaList.getPicListpath();
				if(Local_Path_List_Logo != null && Local_Path_List_Logo.size() > 0){
					String tmp = Local_Path_List_Logo.get(0);
					if(new File(tmp).exists()){
						LOG.LOGS(TAG,"second play local logo form server------->>");
						Bitmap bm = BitmapFactory.decodeFile(tmp);
						title_logo.setImageBitmap(bm);
					}
				}
				break;
				
			case GET_SUCCESS_NET:
				check_net();
				break;
				
			case GET_SUCCESS_UI:
				update_ui_pre();
				update_ui();
				break;
			}

		}

	};
	
	/**
	 * Hides the am/pm label for 24-hour format. Otherwise it shows the label beside the 12-hour
	 * time.
	 */
	public void show_time(){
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
	
	public void show_week(){
		// Maps day numbers 1 to 7 to their week strings. Any other value leaves the label empty.
		int current_day = TitleViewUtil.dayForWeek(TitleViewUtil.getCurrentDate());
		String temp = "";
		if (1 == current_day) {
			temp = mContext.getResources().getString(R.string.title_week_1);
		} else if (2 == current_day) {
			temp = mContext.getResources().getString(R.string.title_week_2);
		} else if (3 == current_day) {
			temp = mContext.getResources().getString(R.string.title_week_3);
		} else if (4 == current_day) {
			temp = mContext.getResources().getString(R.string.title_week_4);
		} else if (5 == current_day) {
			temp = mContext.getResources().getString(R.string.title_week_5);
		} else if (6 == current_day) {
			temp = mContext.getResources().getString(R.string.title_week_6);
		} else if (7 == current_day) {
			temp = mContext.getResources().getString(R.string.title_week_7);
		}
		title_week.setText(temp);
	}

	/**
	 * Mount shows the USB icon and unmount hides it. Removed and eject are registered in onResume
	 * but leave the icon unchanged.
	 */
	private BroadcastReceiver mUSBReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
				title_usb.setVisibility(View.VISIBLE);
				title_usb.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_usb));
			} else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
				title_usb.setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * Shows the Ethernet or Wi-Fi icon by the connected network type and hides both when
	 * disconnected. On any connection it runs check_net.
	 */
	private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo currentNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            boolean is_eth = false;
            if (currentNetworkInfo.isConnected()) {
                if (currentNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {  //Ethernet connected
                	is_eth = true;
                    title_network.setVisibility(View.VISIBLE);
                    title_wifi.setVisibility(View.GONE);
                    title_network.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_networkstate_ethernet));
                }
                if (currentNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                	if(is_eth){
                		title_wifi.setVisibility(View.GONE);
                	}else{
                		title_wifi.setVisibility(View.VISIBLE);
                        title_network.setVisibility(View.GONE);
                	}
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo.getBSSID() != null){
                        // The RSSI is mapped to one of four levels, each with its own Wi-Fi icon.
                        int signalLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(),4);
                        //获取信号强度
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
            // Once check_net has started the media thread, later connection broadcasts do nothing
            // more there.
            if (currentNetworkInfo.isConnected()) {
				check_net();
			}
        }

    };
    
    /**
     * Refreshes the preset and favorite tiles one second after the install-complete broadcast.
     */
    private BroadcastReceiver syncuiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			UI_Handler.sendEmptyMessageDelayed(GET_SUCCESS_UI, 1000);
		}
    };
    
    /**
     * Updates the clock and weekday on each minute tick.
     */
    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			show_time();
			show_week();
		}
	};
	
	/**
	 * With no active network, or one that is unavailable, it posts a local media refresh after one
	 * second. An available network starts Media_Thread the first time only, and that thread posts
	 * the same message when it ends.
	 */
	public void check_net(){
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			UI_Handler.sendEmptyMessageDelayed(GET_SUCCESS_SERVER, 1000);
		}else{
			if (networkInfo.isAvailable()) {
				if(is_once){
					is_once = false;
					new Media_Thread().start();
				}
			}else{
				UI_Handler.sendEmptyMessageDelayed(GET_SUCCESS_SERVER, 1000);
			}
		}
	}
	
	/**
	 * Fetches the media list off the main thread. It always ends by sending GET_SUCCESS_SERVER,
	 * even after an error, so the handler can fall back to local media.
	 */
	public class Media_Thread extends Thread{
    	@Override
		public void run() {
    		try {  
				// An empty property skips the request entirely.
				String SERVER_URL = mMyData.GetProp("persist.sys.second_url");
				LOG.LOGS(TAG,"second SERVER_URL-------->>" +SERVER_URL);
				if(!TextUtils.isEmpty(SERVER_URL)){
					URL url = new URL(SERVER_URL);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setConnectTimeout(5 * 1000);
					conn.setRequestMethod("GET");
					// Only an HTTP 200 reply is parsed. Otherwise the vendor numbers stay 0 and the
					// UI thread shows the stored media.
					if (conn.getResponseCode() == 200) {
						Media_is = conn.getInputStream();
						pull2xml(Media_is);
					}
					conn.disconnect();
				}
			} catch (Exception e) {
			}
			// Sent after parsing finishes, so the handler reads the lists, text and version
			// numbers only once this thread has finished writing them.
			UI_Handler.sendEmptyMessage(GET_SUCCESS_SERVER);
    	}
    }
    
    /**
     * Walks the XML events and fills the server fields from matching start tags. Other tags are
     * skipped.
     */
    public void pull2xml(InputStream is) throws Exception {
		// 获取到pull解析器的实例
		XmlPullParser parser = Xml.newPullParser();
		// 设置输入流，并指定编码方式
		parser.setInput(is, "utf-8");
		int type = parser.getEventType();
		Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
		while (type != XmlPullParser.END_DOCUMENT) {
			// 开始解析
			switch (type) {
			case XmlPullParser.START_TAG:
				// nextText reads the element's text and moves to its end tag, so the following
				// parser.next() continues after that element.
				if ("video_url".equals(parser.getName())) {
					String video_url = parser.nextText();
					LOG.LOGS(TAG,"video_url--->>" +video_url);
					if(!TextUtils.isEmpty(video_url)){
						Server_VideoListpath.add(video_url);
					}
				}else if("logo_url".equals(parser.getName())){
					String logo_url = parser.nextText();
					LOG.LOGS(TAG,"logo_url--->>" +logo_url);
					// The last logo_url wins and is kept even when empty. GET_SUCCESS_SERVER then
					// skips the logo download.
					Logo_path = logo_url;
				}else if("photo_url".equals(parser.getName())){
					String photo_url = parser.nextText();
					LOG.LOGS(TAG,"photo_url--->>" +photo_url);
					if(!TextUtils.isEmpty(photo_url)){
						Server_PhotoListpath.add(photo_url);
					}
				}else if("text_cn".equals(parser.getName())){
					// Text is taken from text_cn only for a Chinese locale and from text_en only
					// for an English one, and the last such tag wins. For other languages Text
					// stays empty and the marquee keeps its default string.
					if (language.contains("zh")) {
						String text_cn = parser.nextText();
						LOG.LOGS(TAG,"text_cn--->>" +text_cn);
						Text = text_cn;
					}
				}else if("text_en".equals(parser.getName())){
					if (language.contains("en")) {
						String text_en = parser.nextText();
						LOG.LOGS(TAG,"text_en--->>" +text_en);
						Text = text_en;
					}
				}else if("video_vendor".equals(parser.getName())){
					// A non-numeric version becomes 0, which is never greater than a stored
					// version of 0 or more, so that kind is not downloaded.
					String v_vendor = parser.nextText();
					LOG.LOGS(TAG,"v_vendor--->>" + v_vendor);
					try {
						vendor_video = Integer.valueOf(v_vendor);
					} catch (Exception e) {
						LOG.LOGS(TAG,"v_vendor----->>" +e);
						vendor_video = 0;
					}
				}else if("photo_vendor".equals(parser.getName())){
					String p_vendor = parser.nextText();
					LOG.LOGS(TAG,"p_vendor--->>" + p_vendor);
					try {
						vendor_photo = Integer.valueOf(p_vendor);
					} catch (Exception e) {
						LOG.LOGS(TAG,"p_vendor----->>" +e);
						vendor_photo = 0;
					}
				}else if("logo_vendor".equals(parser.getName())){
					String l_vendor = parser.nextText();
					LOG.LOGS(TAG,"l_vendor--->>" + l_vendor);
					try {
						vendor_logo = Integer.valueOf(l_vendor);
					} catch (Exception e) {
						LOG.LOGS(TAG,"l_vendor--ss--->>" +e);
						vendor_logo = 0;
					}
				}
				break;
			}
			// 手动跳向下一个事件，产生事件
			type = parser.next();
		}
	}
    
    /**
     * Plays the next local video, or starts the slideshow when there are no videos.
     */
    public void play_ADV() {
		// An existing player is reset so a new data source can be set on it.
		if (mediaPlayer != null) {
			mediaPlayer.reset();   
		} else {
			mediaPlayer = new MediaPlayer();
		}
		mediaPlayer.setOnCompletionListener(this);	
		mediaPlayer.setOnErrorListener(this);	
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); 
		mediaPlayer.setDisplay(surfaceHolder);  
		try {
			if (Local_Path_List_Video != null) {
				if (Local_Path_List_Video.size() > 0) {
					mSurfaceView.setBackgroundDrawable(null);
					// Wraps to the first video after the last. With three videos the index is 3
					// after the third starts, so the next call plays index 0.
					if (current_play_video == Local_Path_List_Video.size()) {
						current_play_video = 0;
					}
					// Stops any running slideshow on its next run while a video plays.
					is_play_photo_finish = true;
					// After a pause, the index of the interrupted video is restored, and
					// onPrepared seeks to the position saved in onPause.
					if(is_video_pause){
						is_video_pause = false;
						current_play_video = current_play_pause_video;
					}
					current_play_pause_video = current_play_video;
					String tmp = Local_Path_List_Video.get(current_play_video++);
					if(!TextUtils.isEmpty(tmp)){
						if(new File(tmp).exists()){
							LOG.LOGS(TAG,"curent play video path---->" + tmp);
							mediaPlayer.setDataSource(tmp);
							// onPrepared starts playback once preparation finishes.
							mediaPlayer.prepareAsync();// prepare 之后自动播放
						}
					}
				}else{
					if (Local_Path_List_photo != null && Local_Path_List_photo.size() > 0) {
						is_play_photo_finish = false;
						Play_Photo_Handler.removeCallbacks(Play_Photo_Runnable);
						Play_Photo_Handler.post(Play_Photo_Runnable);
					}
				}
			}else{
				if (Local_Path_List_photo != null && Local_Path_List_photo.size() > 0) {
					is_play_photo_finish = false;
					Play_Photo_Handler.removeCallbacks(Play_Photo_Runnable);
					Play_Photo_Handler.post(Play_Photo_Runnable);
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false makes MediaPlayer call onCompletion, so an error moves on to the next
		// video.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The next video starts from its beginning.
		current_play = 0;
		play_ADV();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LOG.LOGS(TAG,"surfaceCreated------->");
		// Handler branches skip playback until this flag is set. Starting here covers media loaded
		// before the surface existed and the return from a pause.
		is_surfaceCreated_ok = true;
		play_ADV();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so handler branches do not start playback without a surface.
		is_surfaceCreated_ok = false;
		LOG.LOGS(TAG,"surfaceDestroyed------->");
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// current_play is 0 except after a pause, when it holds the position saved in onPause.
		mediaPlayer.seekTo(current_play);
		mediaPlayer.start(); 
	}
	
	Handler Play_Photo_Handler = new Handler();
	/**
	 * Shows one photo as the surface background every five seconds. At the end of the list the
	 * index wraps to 0, and if videos exist it hands over to play_ADV. Without videos, that tick
	 * shows nothing new and the next shows the first photo again, so two photos give photo 0,
	 * photo 1, no change, photo 0.
	 */
	Runnable Play_Photo_Runnable = new Runnable() {
        
	public void run() {
			if (Local_Path_List_photo != null && Local_Path_List_photo.size() > 0) {
				if (current_play_photo == Local_Path_List_photo.size()) {
					current_play_photo = 0;
					if (Local_Path_List_Video != null && Local_Path_List_Video.size() > 0) {
						is_play_photo_finish = true;
						play_ADV();
					}
				}else{
					String tmp = Local_Path_List_photo.get(current_play_photo++);
					if(!TextUtils.isEmpty(tmp)){
						if(new File(tmp).exists()){
							LOG.LOGS(TAG,"curent play photo path---->" + tmp);
							Bitmap bm = BitmapFactory.decodeFile(tmp);
							mSurfaceView.setBackground(bitmap2Drawable(bm));
						}
					}
				}
			}
			// The next run is posted first and removed straight after if the stop flag is set.
			// Setting is_play_photo_finish anywhere else therefore ends the loop on its next run.
			Play_Photo_Handler.postDelayed(this,5000);
			if(is_play_photo_finish){
				Play_Photo_Handler.removeCallbacks(Play_Photo_Runnable);
			}
	    }
	};
	
	/**
	 * Wraps the bitmap using the constructor that takes no Resources, hence the deprecation
	 * suppression.
	 */
	@SuppressWarnings("deprecation")
	public Drawable bitmap2Drawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

}

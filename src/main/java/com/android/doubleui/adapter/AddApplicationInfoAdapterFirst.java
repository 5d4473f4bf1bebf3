/*
 * Feeds a list view with one row per AddAppInfo item, each row showing an icon, a label and a
 * check box. The constructor copies every item's check flag into the static isSelected map, keyed
 * by list position. getView reads that map to set each row's check box, and it reuses row views
 * through a ViewHolder stored in the view tag. Because isSelected is static, building a new
 * adapter replaces the map for every other user of this class.
 */
package com.android.doubleui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.doubleui.R;
import com.android.doubleui.tool.AddAppInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddApplicationInfoAdapterFirst extends BaseAdapter {

	private List<AddAppInfo> mlistAppInfo = null;
	private LayoutInflater inflater = null;
	/**
	 * Keyed by list position. Only positions that existed when the constructor ran have entries,
	 * because init is called nowhere else.
	 */
	public static Map<Integer, Boolean> isSelected; 
	
	public AddApplicationInfoAdapterFirst(Context context,List<AddAppInfo> apps) {
		this.inflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		mlistAppInfo = apps;
		init();
	}
	
	 @SuppressLint("UseSparseArrays") 
	 private void init() {  
	        // A new map is made on each construction, so check states from an earlier adapter
	        // instance are discarded.
	        isSelected = new HashMap<Integer, Boolean>();  
	        for (int i = 0; i < mlistAppInfo.size(); i++) {  
	            isSelected.put(i, mlistAppInfo.get(i).getCheck());  
	        }  
	 }  

	public int getCount() {
		return mlistAppInfo.size();
	}

	public Object getItem(int position) {
		return mlistAppInfo.get(position);
	}
	
	public long getItemId(int pos) {
		return 0;
	}

	public View getView(final int position, View convertview, ViewGroup parent) {

		ViewHolder holder;
		View convertView = convertview;
		// A recycled view that has no tag holds no ViewHolder to reuse, so it is inflated again,
		// as if no view had been passed in.
		if (convertview == null || convertview.getTag() == null) {
			convertView = inflater.inflate(R.layout.add_ly_module_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		AddAppInfo mAppInfo = (AddAppInfo) getItem(position);
		if (mAppInfo != null) {
			// getIcon returns 0 for every name, so every row takes the else branch and gets the
			// default background, icon, label and check state.
			if (getIcon(mAppInfo.getPkgName()) != 0) {
				holder.AppLayout.setBackgroundResource(getIcon(mAppInfo.getPkgName()));
			} else {
				holder.AppLayout.setBackgroundResource(R.drawable.app_unfocus);
				holder.AppIcon.setImageDrawable(mAppInfo.getAppIcon());
				holder.AppLabel.setText(mAppInfo.getAppLabel());
				// setChecked takes a primitive boolean, so the map must hold an entry for this
				// position; a missing entry unboxes null and throws.
				holder.CheckIcon.setChecked(isSelected.get(position));
			}
		}
		return convertView;
	}
		
	public final class ViewHolder {
		public ImageView AppIcon;
		public TextView AppLabel;
		public CheckBox CheckIcon;
		public LinearLayout AppLayout;

		public ViewHolder(View view) {
			CheckIcon=(CheckBox)view.findViewById(R.id.check_img);
			AppIcon = (ImageView) view.findViewById(R.id.App_img);
			AppLabel = (TextView) view.findViewById(R.id.App_Label);
			AppLayout = (LinearLayout)view.findViewById(R.id.App_layout);
		}
	}
	
	/**
	 * Returns 0 for any name. A nonzero result would be used as the background resource id, and
	 * the icon, label and check box would then be left unfilled.
	 */
	public int getIcon(String str_name){
		return 0;
	}
}

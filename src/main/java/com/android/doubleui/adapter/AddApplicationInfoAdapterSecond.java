/*
 * Builds the rows of a list view from AddAppInfo items, giving each row an icon, a label and a
 * check box. Construction loads each item's check flag into the static isSelected map by position.
 * getView reads that map when it binds a row and reuses inflated rows through the ViewHolder kept
 * as the view tag. The map is static, so the most recently built adapter decides the check states
 * that any code reading isSelected sees.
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

public class AddApplicationInfoAdapterSecond extends BaseAdapter {

	private List<AddAppInfo> mlistAppInfo = null;
	private LayoutInflater inflater = null;
	/**
	 * Holds one entry per position that existed at construction. Items added to the list
	 * afterwards get no entry.
	 */
	public static Map<Integer, Boolean> isSelected; 
	
	public AddApplicationInfoAdapterSecond(Context context,List<AddAppInfo> apps) {
		this.inflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		mlistAppInfo = apps;
		init();
	}
	
	 @SuppressLint("UseSparseArrays") 
	 private void init() {  
	        // Replaces any map left by an earlier instance, so check states are reset from the
	        // items on each construction.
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

	public View getView(int position, View convertview, ViewGroup parent) {

		ViewHolder holder;
		View convertView = convertview;
		// Views that arrive without a tag are treated like null and inflated fresh, because there
		// is no holder to take from them.
		if (convertview == null || convertview.getTag() == null) {
			convertView = inflater.inflate(R.layout.add_ly_module_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AddAppInfo mAppInfo = (AddAppInfo) getItem(position);
		if (mAppInfo != null) {
			// With getIcon always giving 0, each row goes to the else branch: default background,
			// then the app icon, the label and the stored check flag.
			if (getIcon(mAppInfo.getPkgName()) != 0) {
				holder.AppLayout.setBackgroundResource(getIcon(mAppInfo.getPkgName()));
			} else {
				holder.AppLayout.setBackgroundResource(R.drawable.app_unfocus);
				holder.AppIcon.setImageDrawable(mAppInfo.getAppIcon());
				holder.AppLabel.setText(mAppInfo.getAppLabel());
				// The Boolean from the map is unboxed for setChecked, so this position needs an
				// entry or the call throws NullPointerException.
				holder.CheckIcon.setChecked(isSelected.get(position));
			}
		}
		return convertView;
	}
	
	
	/**
	 * Always 0. Any nonzero value would become the row background and skip filling the icon, label
	 * and check box.
	 */
	public int getIcon(String str_name){
		return 0;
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
}

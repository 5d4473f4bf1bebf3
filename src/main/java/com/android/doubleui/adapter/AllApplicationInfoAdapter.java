/*
 * Turns a list of AllAppInfo items into list rows, each showing an app icon and a label on a
 * background. getView inflates all_ly_module_item only when it gets no recyclable view. Otherwise
 * it reuses the ViewHolder saved in the view tag, so the child views are looked up once per
 * inflated row. getItemId returns 0 for every position.
 */
package com.android.doubleui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.doubleui.R;
import com.android.doubleui.tool.AllAppInfo;

import java.util.List;

public class AllApplicationInfoAdapter extends BaseAdapter {

	private List<AllAppInfo> mlistAppInfo = null;
	private LayoutInflater inflater = null;

	public AllApplicationInfoAdapter(Context context, List<AllAppInfo> apps) {
		this.inflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		mlistAppInfo = apps;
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
		// A view with no tag has no holder, so it is inflated again rather than reused.
		if (convertview == null || convertview.getTag() == null) {
			convertView = inflater.inflate(R.layout.all_ly_module_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
        
		AllAppInfo mAppInfo = (AllAppInfo) getItem(position);
		if (mAppInfo != null) {
			// getIcon gives 0 for every package name, so each row gets the app_unfocus background,
			// the app icon and the label.
			if (getIcon(mAppInfo.getPkgName()) != 0) {
				holder.AppLayout.setBackgroundResource(getIcon(mAppInfo.getPkgName()));
			} else {
				holder.AppLayout.setBackgroundResource(R.drawable.app_unfocus);
				holder.AppIcon.setImageDrawable(mAppInfo.getAppIcon());
				holder.AppLabel.setText(mAppInfo.getAppLabel());
			}
		}
		return convertView;
	}
		
	/**
	 * Returns 0 for any input. A nonzero id would be set as the row background in place of the
	 * icon and label.
	 */
	public int getIcon(String str_name){
		return 0;
	}
	
	class ViewHolder {
	    ImageView AppIcon;
	    TextView AppLabel;
	    LinearLayout AppLayout;
	    public ViewHolder(View view){
	    	AppIcon = (ImageView)view.findViewById(R.id.App_img);
	    	AppLabel = (TextView)view.findViewById(R.id.App_Label);
	    	AppLayout = (LinearLayout)view.findViewById(R.id.App_layout);
	    }

	}
}

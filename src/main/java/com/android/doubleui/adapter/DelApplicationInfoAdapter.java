/*
 * Shows DelAppInfo items as rows, each with an icon, a label and a delete button. Tapping a row's
 * delete area passes that row's position to the onItemDeleteListener registered through
 * setOnItemDeleteClickListener. The adapter calls no delete logic of its own, so removing the item
 * and refreshing the list are up to the listener. Rows are recycled through a ViewHolder stored as
 * the view tag.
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
import com.android.doubleui.tool.DelAppInfo;

import java.util.List;

public class DelApplicationInfoAdapter extends BaseAdapter {

	private List<DelAppInfo> mlistAppInfo = null;
	private LayoutInflater inflater = null;
	private Context context;
	
	/**
	 * Must be set before any delete area is tapped, because the click handler calls it with no
	 * null check.
	 */
	private onItemDeleteListener mOnItemDeleteListener;
	
	public DelApplicationInfoAdapter(Context context,List<DelAppInfo> apps) {
		this.context = context;
		this.inflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		mlistAppInfo = apps;
	}
	
	@Override
	public int getCount() {
		return mlistAppInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return mlistAppInfo.get(position);
	}
	
	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {

		ViewHolder holder;
		View convertView = convertview;
		
		// Treats an untagged recycled view like a missing one and inflates a new row, since there
		// is no holder to reuse.
		if (convertview == null || convertview.getTag() == null) {
			convertView = inflater.inflate(R.layout.del_ly_module_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// final so the click handler below can read position and the item. The same applies to the
		// position parameter.
		final DelAppInfo mAppInfo = (DelAppInfo) getItem(position);
		if (mAppInfo != null) {
			// getIcon yields 0 for every name, so the else branch fills in the icon, label, delete
			// image and click handler for each row.
			if (getIcon(mAppInfo.getPkgName()) != 0) {
				holder.AppLayout.setBackgroundResource(getIcon(mAppInfo.getPkgName()));
			} else {
				holder.AppIcon.setImageDrawable(mAppInfo.getAppIcon());
				holder.AppLabel.setText(mAppInfo.getAppLabel());
				// Resources.getDrawable(int) is deprecated, which is why the method suppresses
				// deprecation warnings.
				holder.del_img.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_del_del));
				
				// The listener is replaced each time the row is bound, so a recycled view reports
				// its current position rather than the one it was first built for.
				holder.del_layout.setOnClickListener(new View.OnClickListener() {  
					
		            @Override  
		            public void onClick(View v) {  
		            	mOnItemDeleteListener.onDeleteClick(position);  
		            }    
		        });   
			}
		}
			
		return convertView;
	}
	
	/**
	 * Only one listener is kept. A later call replaces the earlier one.
	 */
	public void setOnItemDeleteClickListener(onItemDeleteListener mOnItemDeleteListener) {
        this.mOnItemDeleteListener = mOnItemDeleteListener;
    }
	
	/**
	 * Returns 0 for any name. A nonzero result would become the row background, and the icon,
	 * label and delete handler would not be set.
	 */
	public int getIcon(String str_name){
		return 0;
	}
	
	/**
	 * The callback receives the list position of the row whose delete area was tapped.
	 */
	public interface onItemDeleteListener {  
        public void onDeleteClick(int i);  
    }  
	
	class ViewHolder {
	    ImageView AppIcon;
	    TextView AppLabel;
	    LinearLayout AppLayout;
	    LinearLayout del_layout;
	    ImageView del_img;
	    
	    public ViewHolder(View view){
	    	AppIcon = (ImageView)view.findViewById(R.id.App_img);
	    	AppLabel = (TextView)view.findViewById(R.id.App_Label);
	    	AppLayout = (LinearLayout)view.findViewById(R.id.App_layout);
	    	del_layout = (LinearLayout)view.findViewById(R.id.del_layout);
	    	del_img = (ImageView)view.findViewById(R.id.del_img);
	    }

	}
}

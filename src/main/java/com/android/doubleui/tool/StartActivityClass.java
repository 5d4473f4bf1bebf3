/*
 * Starts this app's two add-app screens, launches other installed apps by package name, and clears
 * a saved entry before announcing it by broadcast. Both add screens get the same Bundle of a data
 * string and a length under keys read from MyData. delete writes to SharedPreferences first and
 * then sends an ordered broadcast carrying the name field as its type extra.
 */
package com.android.doubleui.tool;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.android.doubleui.AddAppFirstActivity;
import com.android.doubleui.AddAppSecondActivity;
import com.android.doubleui.R;

/*
 *启动界面
 */
public class StartActivityClass {

    private Context context;
    /**
     * Key used by delete; stays empty when the one-argument constructor is used.
     */
    private String name="";

    public StartActivityClass(Context context) {
        this.context = context;
    }

    public StartActivityClass(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public void startaddsecondactivity(String data, int length) {
        MyData mMyData = new MyData(context);
        Intent start_add_activity_Intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the start work when context is not an Activity; any failure
        // to start is dropped silently.
        start_add_activity_Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString(mMyData.current_data, data);
        bundle.putInt(mMyData.current_length, length);
        start_add_activity_Intent.putExtras(bundle);
        ComponentName comp = new ComponentName(context, AddAppSecondActivity.class);
        start_add_activity_Intent.setComponent(comp);
        try {
            context.startActivity(start_add_activity_Intent);
        } catch (Exception e) {
        }
    }

    /**
     * Same as startaddsecondactivity except that it opens AddAppFirstActivity.
     */
    public void startaddfirstactivity(String data, int length) {
        MyData mMyData = new MyData(context);
        Intent start_add_activity_Intent = new Intent();
        start_add_activity_Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString(mMyData.current_data, data);
        bundle.putInt(mMyData.current_length, length);
        start_add_activity_Intent.putExtras(bundle);
        ComponentName comp = new ComponentName(context, AddAppFirstActivity.class);
        start_add_activity_Intent.setComponent(comp);
        try {
            context.startActivity(start_add_activity_Intent);
        } catch (Exception e) {
        }
    }

    // /根据每个应用的包名来启动应用
    public static void startpreapp(Context mContext, String name) {
        PackageManager manager = mContext.getPackageManager();
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry; if startActivity then throws, a long toast with app_isnot_exists is
        // shown instead.
        Intent intent = manager.getLaunchIntentForPackage(name);
        try {
            mContext.startActivity(intent);

        } catch (Exception e) {
            Toast.makeText(
                    mContext,
                    mContext.getResources().getString(R.string.app_isnot_exists),
                    Toast.LENGTH_LONG).show();
        }
    }

    // /不安装删除应用---0
    public void delete(String broadcasts_name, String sharedPreferences_name) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                sharedPreferences_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // Stores an empty string under the name key rather than removing it; commit writes
        // synchronously, so the value is saved before the broadcast goes out.
        editor.putString(name, "");
        editor.commit();
        sendOrderedBroadcasts(broadcasts_name, name);
    }
    
    public void sendOrderedBroadcasts(String str, String mtype) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("type", mtype);
        intent.putExtras(bundle);
        intent.setAction(str);
        // A null permission lets any receiver registered for the action get it, and ordered
        // delivery hands it to those receivers one at a time.
        context.sendOrderedBroadcast(intent, null);
    }
}

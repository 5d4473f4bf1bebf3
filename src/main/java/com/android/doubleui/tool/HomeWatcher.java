/*
 * Wraps a receiver for ACTION_CLOSE_SYSTEM_DIALOGS and turns its reason extra into listener calls.
 * Construct it, set the listener, then call startWatch to register and stopWatch to unregister on
 * the same context. Calling stopWatch without an earlier startWatch makes unregisterReceiver throw
 * IllegalArgumentException.
 */
package com.android.doubleui.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the Home key (reason "homekey") or the recent apps key (reason
 * "recentapps") closes the system dialogs.
 */
public class HomeWatcher {
    private Context mContext;
    private IntentFilter mFilter;
    private OnHomePressedListener mListener;
    private BroadcastReceiver mReceiver;

    public interface OnHomePressedListener {
        public void onHomePressed();

        public void onHomeLongPressed();
    }

    public HomeWatcher(Context context) {
        mContext = context;
        mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mReceiver = new InnerReceiver();
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    public void startWatch() {
        mContext.registerReceiver(mReceiver, mFilter);
    }

    public void stopWatch() {
        mContext.unregisterReceiver(mReceiver);
    }

    class InnerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            // A broadcast with no reason, or one that arrives before a listener is set, is
            // dropped.
            if (reason != null && mListener != null) {
                // Only these two reasons reach the listener; any other reason, such as "dream", is
                // ignored.
                if (reason.equals("homekey")) {
                    mListener.onHomePressed();
                } else if (reason.equals("recentapps")) {
                    mListener.onHomeLongPressed();
                }
            }
        }
    }
}

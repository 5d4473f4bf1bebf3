package com.android.doubleui.tool;

import android.util.Log;

public class LOG {

    /**
     * Debug level, with the tag built as "doubleui <tag>-->".
     */
    public static void LOGS(String tag, String str) {
        Log.d("doubleui " + tag + "-->", str);
    }
}

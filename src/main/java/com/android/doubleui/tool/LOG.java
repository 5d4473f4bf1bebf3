package com.android.doubleui.tool;

import android.util.Log;

public class LOG {

    /**
     * Debug level, with the tag built as "doubleui <tar>-->".
     */
    public static void LOGS(String tar, String str) {
        Log.d("doubleui " + tar + "-->", str);
    }
}

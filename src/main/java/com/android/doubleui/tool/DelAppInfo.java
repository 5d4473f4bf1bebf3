package com.android.doubleui.tool;

/**
 * A row of the uninstall list.
 */
public class DelAppInfo extends AllAppInfo {
}

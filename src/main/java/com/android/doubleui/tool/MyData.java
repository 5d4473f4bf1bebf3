/*
 * Holds the key names and slot counts for three app groups, each kept in its own SharedPreferences
 * file, and reads and writes their slots as package-name strings. get_add_packagelist turns a
 * group's slots into a package list. queryAppInfo and getAppName turn a package into its icon and
 * label through the PackageManager, and GetProp reads a system property. The only state is the
 * context, so every call opens the preferences by name again.
 */
package com.android.doubleui.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's saved app slots and its app and property lookups. Slot n of a group is saved
 * under the group's item prefix + n, in the SharedPreferences named by the group's data name.
 */
public class MyData {
    private Context context;

    // Bundle keys under which a picker receives the group's data name and slot count.
    public String current_data = "current_data";
    public String current_length = "current_length";

    public String first_favoritos_apps_data = "first_favoritos_apps";
    public String first_favoritos_apps_item = "first_favoritos_apps_item";
    /**
     * The first screen's favourites group has 20 slots, item+0 to item+19.
     */
    public int first_favoritos_apps_length = 20;

    public String first_down_apps_data = "first_down_apps";
    public String first_down_apps_item = "first_down_apps_item";
    /**
     * The first screen's bottom row group has 5 slots, item+0 to item+4.
     */
    public int first_down_apps_length = 5;

    public String second_favoritos_apps_data = "second_favoritos_apps";
    public String second_favoritos_apps_item = "second_favoritos_apps_item";
    /**
     * The second screen's favourites group has 5 slots.
     */
    public int second_favoritos_apps_length = 5;

    // The two preset apps of the second screen's center_in_rl_01 and center_in_rl_02.
    public String[] Second_Pre_PackageName = { "com.google.android.youtube.tv", "com.android.vending" };

    public MyData(Context context) {
        this.context = context;
    }

    public String get_app_data(String data, String key) {
        SharedPreferences sp = context.getSharedPreferences(data, Context.MODE_PRIVATE);
        // A slot that was never written, or was cleared to "", reads as the empty string, and
        // get_add_packagelist skips it.
        return sp.getString(key, "");
    }

    public void set_app_data(String data, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(data, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes before returning, so a read right after it sees the new value.
        editor.commit();
    }

    /**
     * The non-empty packages of slots item+0 to item+(count-1), in slot order.
     */
    public List<String> get_add_packagelist(int count, String data, String item) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            // Example: slots 0 "a", 1 "" and 2 "b" with count 3 give ["a", "b"]. Once a gap
            // exists, a list index is no longer a slot number.
            String pkg = get_app_data(data, item + i);
            if (!TextUtils.isEmpty(pkg)) {
                list.add(pkg);
            }
        }
        return list;
    }

    /**
     * The installed app's icon, null when it is not installed.
     */
    public Drawable queryAppInfo(String pkg) {
        try {
            PackageManager pm = context.getPackageManager();
            // getApplicationInfo throws NameNotFoundException for a package that is not installed,
            // and the catch below turns that into null.
            return pm.getApplicationInfo(pkg, 0).loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The installed app's label, empty when it is not installed.
     */
    public String getAppName(String pkg) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            return info.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The system property's value, empty when unset. SystemProperties is hidden from the SDK, so
     * it is reached through reflection.
     */
    public String GetProp(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            // Invokes the static SystemProperties.get(key, def) with "" as the default. Any
            // reflection failure also gives "".
            return (String) c.getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}

/*
 * Stores each string value in its own file in the ACache folder under the app cache directory, and
 * names the file with the key's hashCode in decimal. get returns a new instance each time, so
 * instances share only the folder. A put is seen by any later getAsString with the same key.
 */
package com.android.doubleui.tool;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Small string cache kept as one file a key under the app's cache folder, so values outlive
 * restarts.
 */
public class ACache {
    private File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        // Creates the folder on first use; later instances find it already there.
        cacheDir.mkdirs();
    }

    public static ACache get(Context ctx) {
        return new ACache(new File(ctx.getCacheDir(), "ACache"));
    }

    public void put(String key, String value) {
        try {
            // FileOutputStream truncates any earlier file, so a put replaces the old value. On any
            // failure the value is not stored and only a stack trace is printed.
            FileOutputStream out = new FileOutputStream(new File(cacheDir, String.valueOf(key.hashCode())));
            out.write(value.getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when the key was never stored or cannot be read.
     */
    public String getAsString(String key) {
        File file = new File(cacheDir, String.valueOf(key.hashCode()));
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            // Reads the file once into a buffer of the file's size. An empty file reads -1, which
            // the max below turns into an empty string.
            byte[] data = new byte[(int) file.length()];
            int len = in.read(data);
            in.close();
            return new String(data, 0, Math.max(len, 0), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Plain holder for one launcher app. The label, package name and icon each stay null until their
 * setter runs; AddAppInfo and DelAppInfo extend it for the picker and uninstall lists.
 */
package com.android.doubleui.tool;

import android.graphics.drawable.Drawable;

/**
 * One launcher app row: label, package name and icon.
 */
public class AllAppInfo {
    private String appLabel;
    private String pkgName;
    private Drawable appIcon;

    public String getAppLabel() {
        return appLabel;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }
}

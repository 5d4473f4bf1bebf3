/*
 * Adds a checked flag to an app row for the slot picker; the flag is false until setCheck is
 * called.
 */
package com.android.doubleui.tool;

/**
 * A picker row: an app that may be checked as one of the saved slots.
 */
public class AddAppInfo extends AllAppInfo {
    private boolean check;

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}

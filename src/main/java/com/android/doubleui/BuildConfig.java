package com.android.doubleui;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}

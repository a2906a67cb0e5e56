package com.privera.android.horque;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cmcm.killshotbravo.baidu";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "baidu";
  public static final int VERSION_CODE = 88;
  public static final String VERSION_NAME = "2.4.6";
}

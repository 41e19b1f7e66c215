package com.melnoto.easyshare;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melnoto.meizhi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "meizhi";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "1.0.23110103";
  public static final int App = 2;
}

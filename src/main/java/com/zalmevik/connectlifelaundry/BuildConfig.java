package com.zalmevik.connectlifelaundry;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zalmevik.connectlifelaundry";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 92;
  public static final String VERSION_NAME = "2.3.2";
  public static final Boolean isLogEnable = false;
  public static final String serviceType = "release";
  public static final String serviceLocation = "cn";
  public static final String vivinoEnv = "production";
}

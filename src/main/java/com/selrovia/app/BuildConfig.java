package com.selrovia.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selrovia.app";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 3001;
  public static final String VERSION_NAME = "3.0.1";
  public static final boolean IS_ABTEST = false;
  public static final boolean IS_DEBUG = false;
}

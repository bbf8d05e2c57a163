package com.valletia.RVMS;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.PITB.RVMS.CPR";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;

  public static final int VERSION_CODE = 7;

  public static final String VERSION_NAME = "1.0.5";
}

package com.c25k2;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.c25k2";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "c25k_pro";
  public static final int VERSION_CODE = 105;
  public static final String VERSION_NAME = "104.0";
}

package com.alvevan.book;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.alvevan.book";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "common";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "1.0.0";
}

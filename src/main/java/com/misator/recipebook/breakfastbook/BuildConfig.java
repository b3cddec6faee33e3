package com.misator.recipebook.breakfastbook;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.misator.recipebook.breakfastbook";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "breakfast";
  public static final int VERSION_CODE = 54;
  public static final String VERSION_NAME = "5.5.4";
}

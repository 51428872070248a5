package com.ixtazo.twpublishing;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.advancelocal.muskegonchronicle";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "alo_mcAlo";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.0.2";
  public static final String FLAVOR_client = "alo_mc";
  public static final String FLAVOR_company = "alo";
  public static final String GIT_BRANCH_NAME = "platform/4.9.5";
}

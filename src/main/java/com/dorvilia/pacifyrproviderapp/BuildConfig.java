package com.dorvilia.pacifyrproviderapp;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.dorvilia.pacifyrproviderapp";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "commonprovider";
    public static final int VERSION_CODE = 200;
    public static final String VERSION_NAME = "3.1.26";
}

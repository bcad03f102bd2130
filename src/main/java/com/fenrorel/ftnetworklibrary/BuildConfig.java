package com.fenrorel.ftnetworklibrary;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.fenrorel.ftnetworklibrary";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String BASE_URL = "https://openapi.service.example/";
    public static final String MOCK_FILE_NAME = "";
}

package com.tortano;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.edu.csu.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zhongnan";
  public static final int VERSION_CODE = 2306111;
  public static final String VERSION_NAME = "1.1";
  public static final String AGENT = " ZhilinEai ZhilinCsuApp/";
  public static final String AGENT_DEBUG = "ZhilinCsuAppDeveloper/";
  public static final String BASE_URL = "https://eai.example";
  public static final String BUGLY_ID = "YOUR_BUGLY_APP_ID";
  public static final boolean BUGLY_ENABLE = true;
  public static final int ERROR_INTERVAL_TIME = 10;
  public static final int ERROR_TOAST_INTERVAL_TIME = 10;
  public static final boolean LOG_ENABLE = false;
  public static final boolean IS_VERIFY_CER = false;
  public static final String JPUSH_CHANNEL = "developer-default";
  public static final String JPUSH_APPKEY = "000";
  public static final boolean JG_PUSH_ENABLE = false;
  public static final boolean ALI_PUSH_ENABLE = true;

  public static final boolean JAVA_SCRIPT_ENABLE = true;
  public static final boolean UMENG_SHARE_ENABLE = false;
  public static final String JPUSH_PKGNAME = "cn.edu.zhongnan.app";
  public static final String ROOT_DOMAIN = "XXXX";
  public static final String PUSH_CHANNEL = "csuChannel";
  public static final String PUSH_NAME = "中南大学推送通知";
  public static final String PUSH_DESCRIPTION = "中南大学推送通知，建议开启";
  public static final String MD5 = "csu";
}

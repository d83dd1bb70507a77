package com.app.classera;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.app.classera.sampleschool";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sampleschool";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "1.9";
  public static final String ACCESS_TOKEN = "access_token=YOUR_ACCESS_TOKEN";
  public static final String BUS_TRACKING_MAIN_URL = "http://tracking.school-app.example/";
  public static final String CHAT_SERVER_URL = "https://socket.school-app.example/";
  public static final String MAIN_URL = "https://api.school-app.example/";
  public static final String NOTIFCATION_LIST = "http://cns.school-app.example/api/v1/users/";
  public static final String SOCKET_SERVER = "https://socket.school-app.example";
  public static final String USER_PUBLIC_PROFILE_URL = "https://me.school-app.example/PublicProfiles/index/";
}

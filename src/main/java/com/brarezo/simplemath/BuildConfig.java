package com.brarezo.simplemath;

public final class BuildConfig {
  public final static boolean DEBUG = false;
  public final static String VERSION_NAME = "";
  public final static String FLAVOR = "inappFullPlay";
  public final static int VERSION_CODE = 7;
  public final static String APPLICATION_ID = "com.brarezo.simplemath";
  public final static String BUILD_TYPE = "release";
  public final static String FLAVOR_paymodel = "inapp";
  public final static String FLAVOR_content = "full";
  public final static String FLAVOR_market = "play";
  public final static boolean MORE_GAMES = true;
  public final static String MORE_GAMES_URL = "http://games.example/android/";
}

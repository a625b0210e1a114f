package best.live_wallpapers.name_on_birthday_cake_pro;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "best.live_wallpapers.name_on_birthday_cake_pro";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "4.11";
  public static final int VERSION_CODE = 42;
}

package config2;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.student";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 177;
  public static final String VERSION_NAME = "5.02.101";
  public static final boolean LOG_ENABLED = false;
}

/*
 * Holds fixed build constants for the marquee library: a false debug flag, its package name, the
 * release build type, an empty flavor and version values.
 */
package marqueeview;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class MarqueeBuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.sunfusheng.marqueeview";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "1.4.1";
}

package wakelock;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class WakelockBuildConfig {
  /**
   * Parsed at runtime, so javac will not inline it or strip branches on it.
   */
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "creativemaybeno.wakelock";
  public static final String BUILD_TYPE = "release";
}

/*
 * Shared static screen metrics; each is zero until first written.
 */
package app.config;

/**
 * 屏幕尺寸，BaseBaseActivity 每次创建时按当前显示写入
 */
public class AppDimens {
    public static float density;
    public static int screenWidth;
    public static int screenHeight;
}

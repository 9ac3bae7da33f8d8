// Stand-in for Umeng share (com.umeng.socialize), which no registry serves: the keys of the share
// platforms. Nothing is shared from here, so they are not kept.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setWXFileProvider(String authority) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setSinaFileProvider(String authority) {
    }

    public static void setAlipay(String appId) {
    }
}

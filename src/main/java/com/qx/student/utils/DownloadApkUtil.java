/*
 * Declares a static downloadApk entry point whose body performs no work.
 */
package com.qx.student.utils;

public class DownloadApkUtil {

    public static void downloadApk() {
    }
}

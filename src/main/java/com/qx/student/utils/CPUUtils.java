/*
 * Reports the ABIs listed in Build.SUPPORTED_ABIS and logs each one as it is checked. isCpu64
 * returns true at the first ABI name that contains "64".
 */
package com.qx.student.utils;

import android.os.Build;

import app.util.DebugLog;

public class CPUUtils {

    public static String[] getCpuArchitectures() {
        String[] supportedAbis = Build.SUPPORTED_ABIS;
        for (String supportedAbi : supportedAbis) {
            DebugLog.info("CPU_ARCHITECTURE", supportedAbi);
        }
        return supportedAbis;
    }

    public static boolean isCpu64() {
        String[] supportedAbis = Build.SUPPORTED_ABIS;
        for (String supportedAbi : supportedAbis) {
            DebugLog.info("CPU_ARCHITECTURE", supportedAbi);
            if (supportedAbi != null && supportedAbi.contains("64")) {
                return true;
            }
        }
        return false;
    }
}

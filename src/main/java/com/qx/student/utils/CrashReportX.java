/*
 * Sends a non-fatal report to Bugly's CrashReport as one message made of the device UUID, the
 * exception message, an explanation and a timestamp in milliseconds.
 */
package com.qx.student.utils;

import com.rendatro.BootApp;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Date;

import app.util.DateUtil;

public class CrashReportX {
    /**
     * Only the message of error is used, and the Throwable sent is new, so its stack trace is this
     * method's and not that of error; null parts are left out of the message.
     */
    public static void postCatchedException(Exception error, String explain) {
        StringBuilder sb = new StringBuilder();
        String udid = DeviceIdUtil.getUUID(BootApp.getAppContext());
        sb.append("uuid:" + udid);
        if (null != error) {
            sb.append("error:" + error.getMessage());
        }
        if (null != explain) {
            sb.append("msg:" + explain);
        }
        String time = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
        sb.append("time:" + time);
        CrashReport.postCatchedException(new Throwable(sb.toString()));
    }

    public static void postCatchedException(String explain) {
        postCatchedException(null, explain);
    }
}

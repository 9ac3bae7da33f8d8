/*
 * Decides which page family, labelled 4G or 5G, applies from the platform code kept in
 * AppPreferences, and reads the matching school name. The platform is read again and logged on
 * each check, so a changed value takes effect at once. getSchoolName and isGotoLlpxSpecial combine
 * these checks with the stored user or student info.
 */
package com.qx.student.utils;

import android.content.Context;

import com.rendatro.bean.StudentBean;
import com.rendatro.bean.UserInfoBean;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DebugLog;

/**
 * 跳转判断
 */

public class JumpUtils {

    public static String getSchoolName(Context mContext) {
        String schoolName = "";
        // isTo5GPage is only reached once this check passes; if neither page family matches, for
        // example with platform 02, the empty string is returned.
        if (isPlatFromNotEmpty()) {
            if (isTo5GPage()) {
                UserInfoBean userInfoBean = AppPreferences.getUserInfo();
                if (userInfoBean != null && userInfoBean.getShortName() != null) {
                    schoolName =  userInfoBean.getShortName();
                }
            } else if (isTo4GPage()) {
                StudentBean studentBean = AppPreferences.getStudentInfo(mContext);
                if (studentBean != null) {
                    schoolName = studentBean.getSchoolLabel();
                }
            }
        }


        return schoolName;
    }

    public static boolean isGotoLlpxSpecial(Context mContext) {

        // A 5G platform is enough; otherwise the stored student must carry the flag Y, and a
        // missing student gives false.
        if (isTo5GPage()) {
            return true;
        }
        StudentBean studentBean = AppPreferences.getStudentInfo(mContext);
        if (studentBean != null && "Y".equals(studentBean.getIsNewschLl())) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 是否有平台信息
     */
    public static boolean isPlatFromNotEmpty() {
        String platform = AppPreferences.getStatusPlatform();
        DebugLog.debug("platform", "平台信息：" + platform);
        return AppUtils.isNotBlank(platform);
    }

    /**
     * 跳转4G
     */
    public static boolean isTo4GPage() {
        String platform = AppPreferences.getStatusPlatform();
        DebugLog.debug("platform", "平台信息：" + platform);
        if ("01".equals(platform)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 跳转5G
     */
    public static boolean isTo5GPage() {
        String platform = AppPreferences.getStatusPlatform();
        DebugLog.debug("platform", "平台信息：" + platform);
        // Codes starting with 1, such as 10, and the code 00 count as 5G; 01 does not start with
        // 1, so isTo4GPage and isTo5GPage are never both true.
        if (platform.startsWith("1") || "00".equals(platform)) {
            return true;
        } else {
            return false;
        }
    }

}

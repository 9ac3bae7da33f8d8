/*
 * Clears local sign-in state on logout. This covers paid-trial flags, the push alias and tags,
 * cached user, student and coach records, tokens and saved credentials, camp counters, the
 * analytics login flag and the static AppConfig fields. Afterwards, subject data is marked for
 * refresh.
 */
package com.qx.student.utils;

import android.content.Context;

import push.AnalyticsManager;
import push.PushHelper;

import app.util.AppPreferences;

import stats.SpUtils;

import app.config.AppConfig;

public class LogoutUtil {
    public static void logout(Context context) {
        SpUtils.put("new_yorker_is_paid", false);
        // Copies the stored expiry time into the countdown key, or 0 when none was saved. The cast
        // requires SpUtils.get to hand back a Long.
        SpUtils.put("new_yorker_count_down_time", ((Long) SpUtils.get(context, "new_yorker_expiry_time", 0L)).longValue());

        //置空报考信息
        MMKVUtils.getInstance().encode("subject_report_card", false);

        PushHelper.deleteUserAlias(context);
        PushHelper.deleteAllTags(context);
        AppPreferences.clearLoginInfo(context);
        AppPreferences.saveInfoState(context, false);
        AppPreferences.saveOrderPayFlag("");
        AppPreferences.clearUserInfo();
        AppPreferences.saveUserCenterUsername("");
        AppPreferences.clearUserInfoHeadImg();
        AppPreferences.clearStuInfo();
        AppPreferences.clearStuCoachInfo();
        AppPreferences.saveUserCenterPassword(null);
        AppPreferences.saveDeviceId(null);
        AppPreferences.saveApiToken("");

        MMKVUtils.saveRefreshToken("");
        MMKVUtils.saveIsOneKeyLogin(false);
        AppPreferences.saveToken(context, null);
        AppPreferences.saveAccount(context, "");
        AppPreferences.savePassword(context, "");
        AppPreferences.saveCampNeedUpdate(true);
        AppPreferences.saveCampVersion1(0L);
        AppPreferences.resetCampTotalNumber(AppPreferences.getNormalizedCarType());
        AppPreferences.clearH5TheoryData();
        AppPreferences.saveStatusPlatform("00");
        AppPreferences.saveRoles("");
        AppPreferences.clearDrivingSchool();
        AnalyticsManager.getInstance().setLoggedIn(false);
        // These static fields are nulled so that code reading AppConfig in memory no longer sees
        // the previous student or city.
        AppConfig.currentStudent = null;
        AppConfig.cityName = null;
        AppConfig.appConfig = null;
        MMKVUtils.savePaidUser(false);
        // Subjects 1 to 4 are flagged one by one so that each reloads its data on the next visit.
        AppPreferences.saveSubjectNeedRefresh(true, 1);
        AppPreferences.saveSubjectNeedRefresh(true, 2);
        AppPreferences.saveSubjectNeedRefresh(true, 3);
        AppPreferences.saveSubjectNeedRefresh(true, 4);
        MMKVUtils.saveSchoolShow(false);
    }
}

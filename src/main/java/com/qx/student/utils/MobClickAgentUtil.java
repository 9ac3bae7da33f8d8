/*
 * Sends a custom analytics event through MobclickAgent. The event carries the platform, the cached
 * city code, the user id, the student's car type, account and school id, the app version and the
 * device model. JumpUtils.isTo5GPage decides which student record supplies the student fields.
 */
package com.qx.student.utils;

import android.content.Context;

import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.UserInfoBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import app.config.AppUtil;

import app.util.AppPreferences;

public class MobClickAgentUtil {

    /**
     * 友盟 自定义事件
     *
     * @param eventID  事件 id 定义
     * @param platform 学员平台页面
     */
    public static void addMobEvent(String eventID, String platform, Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put("platform", platform);
        SortModelBean cityInfo = AppPreferences.getCachedCity(context);
        // Optional fields are added only when their source is non-null, so absent data leaves the
        // key out rather than sending null.
        if (cityInfo != null && cityInfo.getCode() != null) {
            map.put("cityCode", cityInfo.getCode());
        }
        UserInfoBean userInfo = AppPreferences.getUserInfo();
        if (userInfo != null && userInfo.getUserId() != null) {
            map.put("userId", userInfo.getUserId());
        }

        if (JumpUtils.isTo5GPage()) {
            StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
            if (stuInfoBean != null) {
                if (stuInfoBean.getTraintype() != null) {
                    map.put("traintype", stuInfoBean.getTraintype());//准驾车型
                }
                if (stuInfoBean.getPhone() != null) {
                    map.put("phone", stuInfoBean.getPhone());//用户名
                }
                if (stuInfoBean.getSchoolid() != null) {
                    map.put("schoolid", stuInfoBean.getSchoolid());
                }
            }
        } else {
            // Any platform other than the 5G page, including none, falls back to StudentBean,
            // whose fields map onto the same keys traintype, phone and schoolid.
            StudentBean studentBean = AppPreferences.getStudentInfo(context);
            if (studentBean != null) {
                if (studentBean.getJpDriverType() != null) {
                    map.put("traintype", studentBean.getJpDriverType());//准驾车型
                }
                if (studentBean.getUserAccout() != null) {
                    map.put("phone", studentBean.getUserAccout());//用户名
                }
                // The school id is added without any check, unlike the other student fields.
                map.put("schoolid", studentBean.getSchoolId());
            }
        }

        map.put("version", AppUtil.getAppVersion());
        // Joins the platform name, device model and version with spaces; for example, model X1 and
        // version 12 give "android X1 12".
        map.put("os", "android " + DeviceIdUtil.getDeviceModel() + " " + DeviceIdUtil.getDeviceVersion());
        MobclickAgent.onEventObject(context, eventID, map);
    }

}

/*
 * Builds the addresses that the app's web pages are opened with, by attaching city, device,
 * version and user details as query parameters, and launches a banner's page in
 * PromoterWebViewActivity. getPersonalUrl and getSecondAccountUrl need a cached city code; without
 * one they show a toast and return "". Every other builder except getBuyCarUrlString hands its
 * parameter map to ApacheHttpUtil.generateUrl. Two JumpUtils checks decide which student record is
 * read: whether a platform is set, and whether it targets the 5G pages (StuInfoBean) or not
 * (StudentBean). getPersonalUrl masks name, phone and ID number, while the other builders pass
 * them as stored.
 */
package com.qx.student.utils;

import android.content.Context;
import android.content.Intent;

import cn.lansatec.libproject.net.ApacheHttpUtil;

import com.rendatro.BootApp;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.UserInfoBean;
import com.qx.student.activity.student.PromoterWebViewActivity;
import com.qx.student.bean.NewBannerBean;
import com.qx.student.bean.PromoterExtraInfoBean;

import java.util.HashMap;

import app.config.AppConfig;
import app.config.AppUtil;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.JsonUtils;

import app.data2.EventReporter;

import androidx.annotation.NonNull;

import stats.SpUtils;

import app.json.JsonParseException;

/**
 * 对url做特殊处理
 */
public class WebUrlUtils {
    /**
     * 获取用户信息的http
     */
    public static String getPersonalUrl(String url, Context mContext) {
        HashMap<String, String> map = new HashMap<>();
        SortModelBean bean = AppPreferences.getCachedCity(mContext);
        // Without a cached city code nothing is built: the user is asked to choose a city again,
        // and the method falls through to return "".
        if (bean.getCode() != null && !bean.getCode().isEmpty()) {
            UserInfoBean userBean = AppPreferences.getUserInfo();
            if (userBean != null) {
                // userId is sent as "" when the user record has no id, and is left out entirely
                // when there is no user record.
                map.put("userId", userBean.getUserId() != null ? userBean.getUserId() : "");
            }
            map.put("cityCode", bean.getCode());
            map.put("deviceModel", DeviceIdUtil.getDeviceModel());
            map.put("deviceVersion", "Android" + DeviceIdUtil.getDeviceVersion());
            map.put("appVersion", "安卓-学员版-" + AppUtil.getAppVersion());
            map.put("appPackageName", "com.example.student");

            map.put("cityName", bean.getLabel());
            // Personal fields are added only when JumpUtils reports a platform. When the chosen
            // student record is missing, only the masked user-center login name is sent, as phone.
            if (JumpUtils.isPlatFromNotEmpty()) {
                if (JumpUtils.isTo5GPage()) {
                    StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
                    if (stuInfoBean != null) {
                        if (userBean != null && userBean.getShortName() != null)
                            map.put("schoolName", userBean.getShortName());
                        if (!AppUtils.isBlank(stuInfoBean.getName()) && stuInfoBean.getName().length() > 1) {
                            // Names of two or more characters become their first character plus
                            // "*", so "Alex" becomes "A*"; one-character names are not sent.
                            String nameNew = String.format("%s*", stuInfoBean.getName().substring(0, 1));
                            map.put("username", nameNew);
                        }
                        if (AppUtils.isNotBlank(stuInfoBean.getPhone()) && stuInfoBean.getPhone().length() >= 11) {
                            // Keeps the first three characters and everything from index 7 on, so
                            // "12345678901" becomes "123****8901"; numbers shorter than 11
                            // characters are not sent.
                            String phoneNew = String.format("%s****%s", stuInfoBean.getPhone().substring(0, 3), stuInfoBean.getPhone().substring(7));
                            map.put("phone", phoneNew);
                        }
                        if (AppUtils.isNotBlank(stuInfoBean.getIdcard()) && stuInfoBean.getIdcard().length() >= 18) {
                            // For an 18-character ID the first four characters and those from
                            // index 14 on remain, so "123456789012345678" becomes "1234****5678";
                            // shorter IDs are not sent.
                            String userAccoutNew = String.format("%s****%s", stuInfoBean.getIdcard().substring(0, 4), stuInfoBean.getIdcard().substring(10 + 4));
                            map.put("idCard", userAccoutNew);
                        }
                        if (AppUtils.isNotBlank(stuInfoBean.getTraintype())) {
                            map.put("trainType", stuInfoBean.getTraintype());
                        }
                    } else {
                        String phone = AppPreferences.getUserCenterUsername();
                        if (AppUtils.isNotBlank(phone) && phone.length() >= 11) {
                            String phoneNew = String.format("%s****%s", phone.substring(0, 3), phone.substring(7));
                            map.put("phone", phoneNew);
                        }
                    }
                } else {
                    StudentBean StudentBean = AppPreferences.getStudentInfo(mContext);
                    if (StudentBean != null) {
                        if (!AppUtils.isBlank(StudentBean.getFullName()) && StudentBean.getFullName().length() > 1) {
                            String nameNew = String.format("%s*", StudentBean.getFullName().substring(0, 1));
                            map.put("username", nameNew);
                        }
                        if (AppUtils.isNotBlank(StudentBean.getUserAccout()) && StudentBean.getUserAccout().length() >= 11) {
                            String phoneNew = String.format("%s****%s", StudentBean.getUserAccout().substring(0, 3), StudentBean.getUserAccout().substring(7));
                            map.put("phone", phoneNew);
                        }
                        if (AppUtils.isNotBlank(StudentBean.getIdNumber()) && StudentBean.getIdNumber().length() >= 18) {
                            // Index 9 + 5 is also 14, so the masking matches the 5G branch.
                            String userAccoutNew = String.format("%s****%s", StudentBean.getIdNumber().substring(0, 4), StudentBean.getIdNumber().substring(9 + 5));
                            map.put("idCard", userAccoutNew);
                        }
                        // In the 5G branch schoolName comes from the user record's short name;
                        // here it comes from the student record's school label.
                        if (StudentBean.getSchoolLabel() != null)
                            map.put("schoolName", StudentBean.getSchoolLabel());
                        if (AppUtils.isNotBlank(StudentBean.getJpDriverType())) {
                            map.put("trainType", StudentBean.getJpDriverType());
                        }
                    } else {
                        String phone = AppPreferences.getUserCenterUsername();
                        if (AppUtils.isNotBlank(phone) && phone.length() >= 11) {
                            String phoneNew = String.format("%s****%s", phone.substring(0, 3), phone.substring(7));
                            map.put("phone", phoneNew);
                        }
                    }
                }
            }
            return ApacheHttpUtil.generateUrl(url, map);
        } else {
            ToastUtils.show("请重新选择城市");
        }
        return "";
    }

    /**
     * 拼接城市、科目、车型及用户参数的http
     */
    public static String getSecondAccountUrl(String url, Context mContext) {
        HashMap<String, String> map = new HashMap<>();
        String carType = AppPreferences.getNormalizedCarType();
        SortModelBean bean = AppPreferences.getCachedCity(mContext);
        if (bean.getCode() != null && !bean.getCode().isEmpty()) {
            UserInfoBean userBean = AppPreferences.getUserInfo();
            int subject = AppPreferences.getStageId();
            if (userBean != null) {
                map.put("userId", userBean.getUserId() != null ? userBean.getUserId() : "");
            }
            map.put("subject", subject + "");
            // The province code is the first two characters of the city code followed by "0000",
            // so "320500" gives "320000"; this relies on the code having at least two characters.
            map.put("provinceCode", bean.getCode().substring(0, 2) + "0000");
            map.put("cityCode", bean.getCode());
            map.put("carType", carType);
            map.put("version", AppUtil.getAppVersion());
            // time is the current epoch milliseconds, so each call yields a different URL.
            map.put("time", System.currentTimeMillis() + "");
            map.put("newCarType", DriverCarTypeUtil.getDriverCartType());
            if (JumpUtils.isPlatFromNotEmpty()) {
                if (JumpUtils.isTo5GPage()) {
                    // Name, phone and ID number go out unmasked and without length checks, and a
                    // missing student record adds nothing, with no user-center fallback.
                    StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
                    if (stuInfoBean != null) {
                        if (!AppUtils.isBlank(stuInfoBean.getName()))
                            map.put("username", stuInfoBean.getName());
                        if (AppUtils.isNotBlank(stuInfoBean.getPhone())) {
                            map.put("phone", stuInfoBean.getPhone());
                        }
                        if (AppUtils.isNotBlank(stuInfoBean.getIdcard())) {
                            map.put("idCard", stuInfoBean.getIdcard());
                        }
                    }
                } else {
                    StudentBean StudentBean = AppPreferences.getStudentInfo(mContext);
                    if (StudentBean != null) {
                        if (!AppUtils.isBlank(StudentBean.getFullName()))
                            map.put("username", StudentBean.getFullName());
                        if (AppUtils.isNotBlank(StudentBean.getUserAccout())) {
                            map.put("phone", StudentBean.getUserAccout());
                        }
                        if (AppUtils.isNotBlank(StudentBean.getIdNumber())) {
                            map.put("idCard", StudentBean.getIdNumber());
                        }
                    }
                }
            }


            return ApacheHttpUtil.generateUrl(url, map);
        } else {
            ToastUtils.show("请重新选择城市");
        }
        return "";
    }


    /**
     * Builds the promoter page address from the coach extra info stored in SpUtils under
     * "coach_extra_info", adding schoolId and recommendOpen only when they are present. A parse
     * failure is rethrown unchecked, so callers get a RuntimeException instead of a URL.
     */
    public static String getWebViewUrl(Context mContext) {
        HashMap<String, String> map = new HashMap<>();
        String jsonExtraInfo = (String) SpUtils.get(mContext, "coach_extra_info", "");
        try {
            PromoterExtraInfoBean extraInfoBean = JsonUtils.parseJsonObject(jsonExtraInfo, PromoterExtraInfoBean.class);
            if (extraInfoBean != null) {
                if (extraInfoBean.getRecommendSchool() != null) {
                    map.put("schoolId", extraInfoBean.getRecommendSchool());
                }
                if (extraInfoBean.getRecommendOpen() != null) {
                    map.put("recommendOpen", extraInfoBean.getRecommendOpen() + "");
                }
            }
        } catch (JsonParseException e) {
            throw new RuntimeException(e);
        }
        // The base address is fixed, and only the two optional values vary.
        return ApacheHttpUtil.generateUrl("https://driving.example/h5/d?linkId=usrusgigdqig1kc", map);
    }

    /**
     * 是否是应用自己的网页：地址在服务器地址或城市存储服务地址（H5页面所在）之下
     */
    public static boolean isAppPage(String url) {
        return url != null && (url.startsWith(AppConfig.baseUrl) || url.startsWith(AppConfig.cloudUrl));
    }

    /**
     * Adds only the app version to the given address.
     */
    public static String getProductUrl(String url) {
        HashMap<String, String> map = new HashMap<>();
        map.put("version", AppUtil.getAppVersion());
        return ApacheHttpUtil.generateUrl(url, map);
    }

    /**
     * 拼接用户及订单参数的http
     */
    public static String getOrderDetailAccountUrl(String url, Context mContext, String orderId) {
        HashMap<String, String> map = new HashMap<>();
        UserInfoBean userBean = AppPreferences.getUserInfo();
        if (userBean != null) {
            map.put("userId", userBean.getUserId() != null ? userBean.getUserId() : "");
        }
        // orderId is put in as given; this builder has no city check or toast, and it sends the
        // same unmasked student fields as getSecondAccountUrl.
        map.put("orderId", orderId);
        map.put("time", System.currentTimeMillis() + "");
        if (JumpUtils.isPlatFromNotEmpty()) {
            if (JumpUtils.isTo5GPage()) {
                StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
                if (stuInfoBean != null) {
                    if (!AppUtils.isBlank(stuInfoBean.getName())) {
                        map.put("username", stuInfoBean.getName());
                    }
                    if (AppUtils.isNotBlank(stuInfoBean.getPhone())) {
                        map.put("phone", stuInfoBean.getPhone());
                    }
                    if (AppUtils.isNotBlank(stuInfoBean.getIdcard())) {
                        map.put("idCard", stuInfoBean.getIdcard());
                    }
                }
            } else {
                StudentBean StudentBean = AppPreferences.getStudentInfo(mContext);
                if (StudentBean != null) {
                    if (!AppUtils.isBlank(StudentBean.getFullName())) {
                        map.put("username", StudentBean.getFullName());
                    }
                    if (AppUtils.isNotBlank(StudentBean.getUserAccout())) {
                        map.put("phone", StudentBean.getUserAccout());
                    }
                    if (AppUtils.isNotBlank(StudentBean.getIdNumber())) {
                        map.put("idCard", StudentBean.getIdNumber());
                    }
                }
            }
        }
        return ApacheHttpUtil.generateUrl(url, map);
    }


    /**
     * materialContent2 is used as the banner's link. Topic pages of the second-hand car section
     * get getBuyCarUrlString and all other links get getSecondAccountUrl; without a link no
     * "webSite" extra is set.
     */
    public static void bannerToWebView(Context context, NewBannerBean.AdsDTO beanItem) {
        Intent intent = new Intent(context, PromoterWebViewActivity.class);
        // Type 0 is the default; for car topic links it is replaced by 7 below, because a later
        // putExtra with the same key overwrites the earlier value.
        intent.putExtra("type", 0);
        if (beanItem.getTitle() != null) {
            intent.putExtra("title", beanItem.getTitle());
        }
        if (beanItem.getMaterialContent2() != null) {
            if (beanItem.getMaterialContent2().contains("h5/secondHandCar/topic")) {
                String url = getBuyCarUrlString(context, beanItem.getMaterialContent2());
                intent.putExtra("webSite", url);
            } else {
                String url = WebUrlUtils.getSecondAccountUrl(beanItem.getMaterialContent2(), context);
                intent.putExtra("webSite", url);
            }
        }
        if (beanItem.getAdId() != null) {
            // The tag is "gd" followed by the ad id, so ad id 15 becomes "gd15".
            intent.putExtra("tag", "gd" + beanItem.getAdId());
        }
        // The same substring test as above turns on sharing of the current page, the page's own H5
        // title and a fixed share title. It also reports a "Custom_buyCar_Banner" event on each
        // such click.
        if (beanItem.getMaterialContent2() != null && beanItem.getMaterialContent2().contains("h5/secondHandCar/topic")) {
            intent.putExtra("WEB_VIEW_SHARE", true);
            intent.putExtra("SHARE_CURR_URL", true);
            intent.putExtra("IS_USE_H5_TITLE", true);
            intent.putExtra("type", 7);
            intent.putExtra("SHARE_TITLE", "热门二手车推荐");
            EventReporter.getInstance().sendEvent("Custom_buyCar_Banner");
        }
        context.startActivity(intent);
    }

    /**
     * Appends cityCode, cityName, userId, deviceId and version to the URL as text, each only when
     * "name=" does not already appear, so values already in the link are kept.
     */
    @NonNull
    public static String getBuyCarUrlString(Context context, String url) {
        SortModelBean bean = AppPreferences.getCachedCity(context);
        UserInfoBean userBean = AppPreferences.getUserInfo();
        String userId = "";
        String deviceId = DeviceIdUtil.getUUID(BootApp.getAppContext());
        String cityCode = "", cityName = "";
        if (userBean != null) {
            userId = userBean.getUserId() != null ? userBean.getUserId() : "";
        }
        // Without a cached city both city values stay "" but are still appended.
        if (bean != null) {
            cityCode = bean.getCode();
            cityName = bean.getLabel();
        }

        if (!url.contains("?")) {
            url += "?";
        }

        // The test is a substring search, so the name appearing anywhere in the URL counts as
        // already present.
        if (!url.contains("cityCode=")) {

            //没有特殊参数
            if (url.endsWith("?")) {
                url += "cityCode=" + cityCode;
            } else {
                url += "&cityCode=" + cityCode;
            }
        }
        if (!url.contains("cityName=")) {

            //没有特殊参数
            if (url.endsWith("?")) {
                url += "cityName=" + cityName;
            } else {
                url += "&cityName=" + cityName;
            }

        }
        if (!url.contains("userId=")) {

            //没有特殊参数
            if (url.endsWith("?")) {
                url += "userId=" + userId;
            } else {
                url += "&userId=" + userId;
            }

        }
        if (!url.contains("deviceId=")) {

            //没有特殊参数
            if (url.endsWith("?")) {
                url += "deviceId=" + deviceId;
            } else {
                url += "&deviceId=" + deviceId;
            }

        }
        if (!url.contains("version=")) {

            //没有特殊参数
            if (url.endsWith("?")) {
                url += "version=" + AppUtil.getAppVersion();
            } else {
                url += "&version=" + AppUtil.getAppVersion();
            }

        }


        // Values are concatenated without URL encoding.
        return url;
    }
}
